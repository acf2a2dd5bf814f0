/*
 * Collects the settings for a new or changed sequence in a dialog and returns them as a sequence
 * object. The static create and alter methods build the dialog and fill its fields, either with
 * fixed defaults or from an existing sequence. They then show the dialog and read back whatever
 * ok() stored in result. ok() checks that both names are present, reads every spinner and check
 * box, and packs the values into a new BasicSequence. cancel() clears result, so a cancelled
 * dialog yields null.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.command;

import com.prirodor.layout.BarLayout;
import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Sequence;
import com.prirodor.sqldeveloper.base.adapter.object.Sequences;
import com.prirodor.sqldeveloper.base.ui.OptionDialog;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSchema;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSequence;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;
import com.prirodor.swing.SpinnerBigDecimalModel;
import com.prirodor.util.Windows;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class OracleSequenceDialog extends OptionDialog {

    private Environment environment;
    private Adapter adapter;
    /**
     * Stays null until ok() succeeds; cancel() sets it back to null, so callers must treat null as
     * "nothing to apply".
     */
    private Sequence result;

    // identifier
    private JTextField schemaField;
    private JTextField sequenceField;

    // values
    private JSpinner minValueSpinner;
    private JSpinner maxValueSpinner;
    private JSpinner startWithSpinner;
    private JSpinner incrementSpinner;

    // options
    private JCheckBox orderCheckBox;
    private JCheckBox cacheCheckBox;
    private JSpinner cacheSizeSpinner;
    private JCheckBox cycleCheckBox;
    
    /**
     * Pre-fills the schema from the given container and the rest from setDefaults, then returns
     * the result read once setVisible(true) has returned.
     */
    public static Sequence create(Environment environment, Adapter adapter, Component parent, Sequences sequences) {
        OracleSequenceDialog dialog = createDialog(environment, adapter, parent);
        dialog.setDefaults(sequences);
        dialog.setVisible(true);
        return dialog.getResult();
    }

    /**
     * Locks both name fields and shows the current values; the returned object is a new
     * BasicSequence built by ok(), not the sequence passed in.
     */
    public static Sequence alter(Environment environment, Adapter adapter, Component parent, Sequence sequence) {
        OracleSequenceDialog dialog = createDialog(environment, adapter, parent);
        dialog.showSequence(sequence);
        dialog.setVisible(true);
        return dialog.getResult();
    }

    /**
     * Runs the create path with every argument null; setDefaults copes with a null container by
     * leaving the schema field empty, and System.exit ends the process afterwards.
     */
    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception x) {
            // silent catch
        }

        create(null, null, null, null);

        System.exit(0);
    }

    /**
     * Any window that is not a Dialog, including null, is cast to Frame and takes the Frame
     * constructor.
     */
    private static OracleSequenceDialog createDialog(Environment environment, Adapter adapter, Component parent) {
        Window window = Windows.getFrameOrDialogForComponent(parent);
        if (window instanceof Dialog) {
            return new OracleSequenceDialog(environment, adapter, (Dialog)window);
        } else {
            return new OracleSequenceDialog(environment, adapter, (Frame)window);
        }
    }

    public OracleSequenceDialog(Environment environment, Adapter adapter, Frame parent) {
        super(parent, OracleResources.getInstance().getText("OracleSequenceDialog.title"));
        initialize(environment, adapter);
    }

    public OracleSequenceDialog(Environment environment, Adapter adapter, Dialog parent) {
        super(parent, OracleResources.getInstance().getText("OracleSequenceDialog.title"));
        initialize(environment, adapter);
    }

    /**
     * Must run before setDefaults or showSequence, since those write into the components created
     * here.
     */
    private void initialize(Environment environment, Adapter adapter) {
        this.environment = environment;
        this.adapter = adapter;

        Resources resources = OracleResources.getInstance();

        schemaField = new JTextField(20);
        sequenceField = new JTextField(20);

        // The four value spinners get no minimum; only the cache size spinner is bounded below, at
        // 1.
        startWithSpinner = createSpinner(null, 8);
        incrementSpinner = createSpinner(null, 8);
        minValueSpinner = createSpinner(null, 8);
        maxValueSpinner = createSpinner(null, 8);

        orderCheckBox = new JCheckBox(resources.getText("OracleSequenceDialog.field.order"), false);
        cacheCheckBox = new JCheckBox(resources.getText("OracleSequenceDialog.field.cache"), false);
        // The listener reads cacheSizeSpinner, which is assigned a few lines later, before any
        // selection change can reach it.
        cacheCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                cacheSizeSpinner.setEnabled(cacheCheckBox.isSelected());
            }
        });
        cacheSizeSpinner = createSpinner(BigDecimal.valueOf(1), 3);
        // Sets the starting enabled state by hand, because the listener only reacts to later
        // changes.
        cacheSizeSpinner.setEnabled(cacheCheckBox.isSelected());
        cycleCheckBox = new JCheckBox(resources.getText("OracleSequenceDialog.field.cycle"), false);

        JPanel panel = new JPanel(new BarLayout(1, -1, 1, 4));

        JPanel identifierPanel = new JPanel(new TableLayout());
        identifierPanel.setBorder(BorderFactory.createCompoundBorder
            (BorderFactory.createTitledBorder(resources.getText("OracleSequenceDialog.field.identifier")),
             BorderFactory.createEmptyBorder(0, 4, 4, 4)));
        identifierPanel.add(new JLabel(resources.getText("OracleSequenceDialog.field.schema") + ":"));
        identifierPanel.add(schemaField);
        identifierPanel.add(new JLabel(resources.getText("OracleSequenceDialog.field.sequence") + ":"));
        identifierPanel.add(sequenceField);
        panel.add(identifierPanel);

        JPanel valuePanel = new JPanel(new TableLayout(4));
        valuePanel.setBorder(BorderFactory.createCompoundBorder
            (BorderFactory.createTitledBorder(resources.getText("OracleSequenceDialog.field.values")),
             BorderFactory.createEmptyBorder(0, 4, 4, 4)));
        valuePanel.add(new JLabel(resources.getText("OracleSequenceDialog.field.minValue") + ":"));
        valuePanel.add(minValueSpinner);
        valuePanel.add(new JLabel(resources.getText("OracleSequenceDialog.field.maxValue") + ":"));
        valuePanel.add(maxValueSpinner);
        valuePanel.add(new JLabel(resources.getText("OracleSequenceDialog.field.startWith") + ":"));
        valuePanel.add(startWithSpinner);
        valuePanel.add(new JLabel(resources.getText("OracleSequenceDialog.field.increment") + ":"));
        valuePanel.add(incrementSpinner);
        panel.add(valuePanel);

        JPanel optionPanel = new JPanel(new BarLayout(0, 2, 0, 2));
        optionPanel.setBorder(BorderFactory.createCompoundBorder
            (BorderFactory.createTitledBorder(resources.getText("OracleSequenceDialog.field.options")),
             BorderFactory.createEmptyBorder(0, 4, 4, 4)));
        optionPanel.add(orderCheckBox);
        optionPanel.add(Box.createRigidArea(new Dimension(8, 1)));
        optionPanel.add(cacheCheckBox);
        optionPanel.add(cacheSizeSpinner);
        optionPanel.add(Box.createRigidArea(new Dimension(8, 1)));
        optionPanel.add(cycleCheckBox);
        panel.add(optionPanel);
        
        setComponent(panel);
    }

    /**
     * The "#" pattern shows plain whole numbers without grouping separators; columns fixes the
     * width of the editor's text field.
     */
    private JSpinner createSpinner(BigDecimal minimum, int columns) {
        SpinnerBigDecimalModel model = new SpinnerBigDecimalModel();
        if (minimum != null) model.setMinimum(minimum);
        JSpinner spinner = new JSpinner(model);
        JSpinner.NumberEditor editor = new JSpinner.NumberEditor(spinner, "#");
        editor.getTextField().setColumns(columns);
        spinner.setEditor(editor);
        return spinner;
    }

    /**
     * Checks the schema name first, then the sequence name. An empty field takes focus, gives the
     * look-and-feel error feedback and leaves the dialog open. Only length is tested, so a name
     * made of spaces is accepted.
     */
    protected void ok() {
        String schemaName = schemaField.getText();
        if (schemaName.length() == 0) {
            schemaField.requestFocus();
            UIManager.getLookAndFeel().provideErrorFeedback(this);
            return;
        }
        String sequenceName = sequenceField.getText();
        if (sequenceName.length() == 0) {
            sequenceField.requestFocus();
            UIManager.getLookAndFeel().provideErrorFeedback(this);
            return;
        }

        BigDecimal minValue = (BigDecimal)minValueSpinner.getValue();
        BigDecimal maxValue = (BigDecimal)maxValueSpinner.getValue();
        BigDecimal startWith = (BigDecimal)startWithSpinner.getValue();
        BigDecimal increment = (BigDecimal)incrementSpinner.getValue();

        boolean order = orderCheckBox.isSelected();
        // When caching is off the cache size is passed as null, whatever value the spinner still
        // holds.
        BigDecimal cacheSize = cacheCheckBox.isSelected() ? (BigDecimal)cacheSizeSpinner.getValue() : null;
        boolean cycle = cycleCheckBox.isSelected();

        // BasicSequence takes increment before cycle and order, and startWith comes last, so the
        // argument order differs from the order of the locals above.
        result = new BasicSequence(environment, adapter, null, new BasicSchema(environment, adapter, null, schemaName), 
            sequenceName, minValue, maxValue, increment, cycle, order, cacheSize, startWith);
        dispose();
    }

    protected void cancel() {
        result = null;
        dispose();
    }

    public Sequence getResult() {
        return result;
    }

    /**
     * A new sequence starts at 1, steps by 1 up to 999999999999999 and is ordered, not cached and
     * not cycling. The cache size is preset to 20 so it is ready if the user ticks cache.
     */
    private void setDefaults(Sequences sequences) {
        schemaField.setText(sequences != null ? sequences.getSchema().getName() : "");
        sequenceField.setText("");
        minValueSpinner.setValue(BigDecimal.valueOf(1));
        maxValueSpinner.setValue(BigDecimal.valueOf(999999999999999L));
        startWithSpinner.setValue(BigDecimal.valueOf(1));
        incrementSpinner.setValue(BigDecimal.valueOf(1));
        orderCheckBox.setSelected(true);
        cacheCheckBox.setSelected(false);
        cacheSizeSpinner.setValue(BigDecimal.valueOf(20));
        cycleCheckBox.setSelected(false);
    }

    /**
     * Fills the dialog from an existing sequence and makes the schema and sequence names
     * read-only.
     */
    private void showSequence(Sequence sequence) {
        schemaField.setEditable(false);
        sequenceField.setEditable(false);
        schemaField.setText(sequence.getSchema().getName());
        sequenceField.setText(sequence.getName());
        minValueSpinner.setValue(sequence.getMinValue());
        maxValueSpinner.setValue(sequence.getMaxValue());
        // The start-with spinner shows the sequence's last value, so confirming unchanged proposes
        // continuing from there.
        startWithSpinner.setValue(sequence.getLastValue());
        incrementSpinner.setValue(sequence.getIncrement());
        // Comparing with Boolean.TRUE treats a null flag as unchecked.
        orderCheckBox.setSelected(Boolean.TRUE.equals(sequence.isOrder()));
        cacheCheckBox.setSelected(sequence.isCached());
        // For an uncached sequence the spinner falls back to 20, matching the default in
        // setDefaults.
        cacheSizeSpinner.setValue(sequence.isCached() ? sequence.getCacheSize() : BigDecimal.valueOf(20));
        cycleCheckBox.setSelected(Boolean.TRUE.equals(sequence.isCycle()));
    }
}
