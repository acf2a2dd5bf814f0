/*
 * Builds and shows an internal frame where the user picks a left and a right adapter
 * catalog/schema and toggles comparison options. It then runs the comparison through a worker
 * dialog that writes into a newly created report document. The constructor does the whole setup:
 * it lays out the choosers, option checkboxes and buttons, packs the frame, widens it to at least
 * 480 pixels, places it at the desktop's next cascading location, then shows and selects it.
 * Creating the object is therefore enough to display it. Start reads the checkboxes afresh on each
 * press, and Close disposes the frame.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.comparison;

import com.prirodor.layout.BarLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchema;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchemaChooser;
import com.prirodor.sqldeveloper.base.ui.desktop.AbstractInternalFrame;
import com.prirodor.sqldeveloper.base.ui.desktop.DesktopComponent;
import com.prirodor.sqldeveloper.base.util.WorkerDialog;
import com.prirodor.sqldeveloper.basicprovider.BasicIconFactory;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;
import com.prirodor.swing.ErrorPane;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.Document;

/**
 * <tt>JInternalFrame</tt> allowing to display comparison between two catalog/schemas.
 * 
 */
class ComparisonFrame extends AbstractInternalFrame {

    private final Environment _environment;
    /**
     * The two choosers supply the left and right sides of the comparison; compare refuses to run
     * unless both return a value.
     */
    private final AdapterCatalogSchemaChooser _leftCatalogSchemaChooser;
    private final AdapterCatalogSchemaChooser _rightCatalogSchemaChooser;
    /**
     * Each checkbox below maps to exactly one ComparisonOptions key in compare, so adding an
     * option means adding a field, placing it in a panel and copying it in compare.
     */
    private final JCheckBox _ignoreCaseOption;
    private final JCheckBox _includeTablesOption;
    private final JCheckBox _includeTablePrimaryKeyOption;
    private final JCheckBox _includeTableForeignKeyOption;
    private final JCheckBox _includeTableRowCountOption;
    private final JCheckBox _includeViewsOption;
    private final JCheckBox _includeViewRowCountOption;
    private final JCheckBox _includeColumnDataTypeOption;
    private final JCheckBox _includeColumnTypeNameOption;
    private final JCheckBox _includeColumnSizeOption;
    private final JCheckBox _includeColumnNullableOption;
    private final JCheckBox _includeColumnDefaultValueOption;
    private final JCheckBox _includeColumnOrdinalPositionOption;
    private final JCheckBox _includeColumnRemarkOption;

    /**
     * Create a new <tt>ComparisonFrame</tt> instance.
     *
     * @param environment {@link Environment} instance.
     */
    public ComparisonFrame(Environment environment) {
        super(BasicResources.getInstance().getText("ComparisonFrame.title"), false, true, false, true);
        setFrameIcon(BasicIconFactory.getInstance().getIcon("comparison"));

        // Set attributes
        _environment = environment;

        // Create everything
        Resources resources = BasicResources.getInstance();

        // Create the fields panel
        JPanel fieldsPanel = new JPanel(new BarLayout(1, -1, 1, 4));

        // Create our catalog/schema chooser
        _leftCatalogSchemaChooser = new AdapterCatalogSchemaChooser(_environment);

        JPanel leftPanel = new JPanel(new BorderLayout(4, 4));
        leftPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(resources.getText("ComparisonFrame.field.left")), BorderFactory.createEmptyBorder(0, 4, 4, 4)));
        leftPanel.add(_leftCatalogSchemaChooser, BorderLayout.CENTER);

        fieldsPanel.add(leftPanel);

        // Create our catalog/schema chooser
        _rightCatalogSchemaChooser = new AdapterCatalogSchemaChooser(_environment);

        JPanel rightPanel = new JPanel(new BorderLayout(4, 4));
        rightPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(resources.getText("ComparisonFrame.field.right")), BorderFactory.createEmptyBorder(0, 4, 4, 4)));
        rightPanel.add(_rightCatalogSchemaChooser, BorderLayout.CENTER);

        fieldsPanel.add(rightPanel);

        // Comparison options
        _ignoreCaseOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.ignoreCase"), true);

        // Initial states: tables, views, keys and most column attributes start checked, while both
        // row counts start unchecked.
        _includeTablesOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeTables"), true);
        _includeTablePrimaryKeyOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeTablePrimaryKey"), true);
        _includeTableForeignKeyOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeTableForeignKey"), true);
        _includeTableRowCountOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeTableRowCount"), false);
        _includeViewsOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeViews"), true);
        _includeViewRowCountOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeViewRowCount"), false);

        _includeColumnDataTypeOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeColumnDataType"), true);
        _includeColumnTypeNameOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeColumnTypeName"), true);
        _includeColumnSizeOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeColumnSize"), true);
        _includeColumnNullableOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeColumnNullable"), true);
        _includeColumnDefaultValueOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeColumnDefaultValue"), true);
        // Ordinal position and remarks also start unchecked, so column reordering or comment
        // changes are not reported unless asked for.
        _includeColumnOrdinalPositionOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeColumnOrdinalPosition"), false);
        _includeColumnRemarkOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeColumnRemark"), false);

        JPanel optionsPanel = new JPanel(new BarLayout(1, 2, 1, 0));
        optionsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(resources.getText("ComparisonFrame.field.options")), BorderFactory.createEmptyBorder(0, 4, 4, 4)));

        optionsPanel.add(_ignoreCaseOption);
        optionsPanel.add(Box.createVerticalStrut(8));

        // Zero rows with two columns lets the grid grow by rows while keeping table/view options
        // on the left and column options on the right, 16 pixels apart.
        JPanel optionGroupsPanel = new JPanel(new GridLayout(0, 2, 16, 0));

        JPanel tableAndViewOptionsPanel = new JPanel(new BarLayout(1, 2, 1, 0));

        // Group headings are the resource text with a colon appended, e.g. a heading text of
        // "Tables" shows as "Tables:".
        tableAndViewOptionsPanel.add(new JLabel(new StringBuffer().append(resources.getText("ComparisonFrame.field.tableOptions")).append(":").toString()));
        tableAndViewOptionsPanel.add(Box.createVerticalStrut(4));
        tableAndViewOptionsPanel.add(_includeTablesOption);
        tableAndViewOptionsPanel.add(_includeTablePrimaryKeyOption);
        tableAndViewOptionsPanel.add(_includeTableForeignKeyOption);
        tableAndViewOptionsPanel.add(_includeTableRowCountOption);
        tableAndViewOptionsPanel.add(Box.createVerticalStrut(8));
        tableAndViewOptionsPanel.add(new JLabel(new StringBuffer().append(resources.getText("ComparisonFrame.field.viewOptions")).append(":").toString()));
        tableAndViewOptionsPanel.add(Box.createVerticalStrut(4));
        tableAndViewOptionsPanel.add(_includeViewsOption);
        tableAndViewOptionsPanel.add(_includeViewRowCountOption);

        optionGroupsPanel.add(tableAndViewOptionsPanel);

        JPanel columnOptionsPanel = new JPanel(new BarLayout(1, 2, 1, 0));

        columnOptionsPanel.add(new JLabel(new StringBuffer().append(resources.getText("ComparisonFrame.field.columnOptions")).append(":").toString()));
        columnOptionsPanel.add(Box.createVerticalStrut(4));
        columnOptionsPanel.add(_includeColumnDataTypeOption);
        columnOptionsPanel.add(_includeColumnTypeNameOption);
        columnOptionsPanel.add(_includeColumnSizeOption);
        columnOptionsPanel.add(_includeColumnNullableOption);
        columnOptionsPanel.add(_includeColumnDefaultValueOption);
        columnOptionsPanel.add(_includeColumnOrdinalPositionOption);
        columnOptionsPanel.add(_includeColumnRemarkOption);

        optionGroupsPanel.add(columnOptionsPanel);

        optionsPanel.add(optionGroupsPanel);

        fieldsPanel.add(optionsPanel);

        JPanel buttonsPanel = new JPanel(new BarLayout(0, 4, -2, 8));
        buttonsPanel.add(new JButton(new StartAction()));
        buttonsPanel.add(new JButton(new CloseAction()));

        // Create the content pane
        JPanel contentPane = new JPanel(new BorderLayout(8, 8));
        contentPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        contentPane.add(fieldsPanel, BorderLayout.CENTER);
        contentPane.add(buttonsPanel, BorderLayout.SOUTH);
        setContentPane(contentPane);

        // Set frame properties
        setResizable(false);
        // Packing sets the natural size first, and the width check below then runs on that size.
        // Resizing is already disabled, so the user cannot widen a narrow frame by hand.
        pack();

        // Only the width is raised: a packed size of 420x300 becomes 480x300, while 520x300 is
        // left unchanged.
        if (getSize().width < 480) {
            setSize(480, getSize().height);
        }

        // Locate the frame and display it
        setLocation(_environment.getIDEContext().getDesktopComponent().getNextCascadingLocation());
        // The frame must be on the desktop before it is made visible and selected, so this comes
        // ahead of the try block.
        _environment.getIDEContext().getDesktopComponent().add(this, DesktopComponent.DOC_LAYER);
        // setSelected can be vetoed by a listener with PropertyVetoException. The catch discards
        // it, leaving the frame visible but possibly not selected.
        try {
            setVisible(true);
            setSelected(true);
        } catch (PropertyVetoException pve) {
        }
    }

    /**
     * Runs on the button's event thread: it validates both sides, snapshots the options, creates
     * the report document and hands everything to a worker dialog.
     */
    private void compare() {
        AdapterCatalogSchema leftCatalogSchema = _leftCatalogSchemaChooser.getAdapterCatalogSchema();
        AdapterCatalogSchema rightCatalogSchema = _rightCatalogSchemaChooser.getAdapterCatalogSchema();

        // Let's execute the comparison
        if (leftCatalogSchema == null || rightCatalogSchema == null) {
            // With either side unset the only feedback is a beep; no options, document or worker
            // are created.
            getToolkit().beep();
        } else {
            // Build the options
            ComparisonOptions options = new ComparisonOptions();
            // In the column differencer this flag switches column-name comparison between
            // equalsIgnoreCase and equals. Type names are compared case-insensitively either way.
            options.setBoolean(ComparisonOptions.IGNORE_CASE_OPTION, _ignoreCaseOption.isSelected());
            options.setBoolean(ComparisonOptions.INCLUDE_TABLES, _includeTablesOption.isSelected());
            options.setBoolean(ComparisonOptions.INCLUDE_TABLE_PRIMARY_KEY, _includeTablePrimaryKeyOption.isSelected());
            options.setBoolean(ComparisonOptions.INCLUDE_TABLE_FOREIGN_KEY, _includeTableForeignKeyOption.isSelected());
            options.setBoolean(ComparisonOptions.INCLUDE_TABLE_ROW_COUNT, _includeTableRowCountOption.isSelected());
            options.setBoolean(ComparisonOptions.INCLUDE_VIEWS, _includeViewsOption.isSelected());
            options.setBoolean(ComparisonOptions.INCLUDE_VIEW_ROW_COUNT, _includeViewRowCountOption.isSelected());
            options.setBoolean(ComparisonOptions.INCLUDE_COLUMN_DATA_TYPE_OPTION, _includeColumnDataTypeOption.isSelected());
            options.setBoolean(ComparisonOptions.INCLUDE_COLUMN_TYPE_NAME_OPTION, _includeColumnTypeNameOption.isSelected());
            // The column differencer tests this same key for both size and scale, so this one
            // checkbox governs both attributes.
            options.setBoolean(ComparisonOptions.INCLUDE_COLUMN_SIZE_OPTION, _includeColumnSizeOption.isSelected());
            options.setBoolean(ComparisonOptions.INCLUDE_COLUMN_NULLABLE_OPTION, _includeColumnNullableOption.isSelected());
            options.setBoolean(ComparisonOptions.INCLUDE_COLUMN_DEFAULT_VALUE_OPTION, _includeColumnDefaultValueOption.isSelected());
            options.setBoolean(ComparisonOptions.INCLUDE_COLUMN_ORDINAL_POSITION_OPTION, _includeColumnOrdinalPositionOption.isSelected());
            options.setBoolean(ComparisonOptions.INCLUDE_COLUMN_REMARKS_OPTION, _includeColumnRemarkOption.isSelected());

            // The report title is built as "<title> (<left> - <right>)" from each catalog/schema's
            // string form. The document is created before the worker runs, so it exists even if
            // the comparison later fails.
            Document document = _environment.getIDEContext().createReportDocument(new StringBuffer().append(BasicResources.getInstance().getText("ComparisonWorker.title")).append(" (").append(leftCatalogSchema).append(" - ").append(rightCatalogSchema).append(")").toString(), BasicIconFactory.getInstance().getIcon("comparisonReport"));

            // The worker receives the options snapshot and the target document; the frame keeps no
            // reference to either after this run.
            ComparisonWorker comparisonWorker = new ComparisonWorker(_environment, leftCatalogSchema, rightCatalogSchema, options, document);

            try {
                // Any exception thrown while invoking the worker is caught below and shown in an
                // error dialog titled with this frame's title, rather than escaping the button
                // handler.
                WorkerDialog.invoke(_environment.getIDEContext().getFrame(), BasicResources.getInstance().getText("ComparisonWorker.msg.worker"), BasicIconFactory.getInstance().getIcon("comparisonLarge"), comparisonWorker);
            } catch (Exception e) {
                ErrorPane.showErrorDialog(_environment.getIDEContext().getFrame(), getTitle(), e);
            }
        }
    }

    /**
     * Inner action that routes the Start button to the enclosing frame's compare; it can be
     * pressed repeatedly, each press producing a new report document.
     */
    private class StartAction extends AbstractAction {

        public StartAction() {
            super(BasicResources.getInstance().getText("ComparisonFrame.StartAction.name"));
        }

        public void actionPerformed(ActionEvent e) {
            compare();
        }
    }

    /**
     * Inner action for the Close button; disposing removes the frame, and the chooser and checkbox
     * state is not kept anywhere for a later frame.
     */
    private class CloseAction extends AbstractAction {

        public CloseAction() {
            super(BasicResources.getInstance().getText("ComparisonFrame.CloseAction.name"));
        }

        public void actionPerformed(ActionEvent e) {
            dispose();
        }
    }
}
