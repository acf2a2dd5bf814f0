/*
 * Internal desktop frame that browses Oracle Text objects for one adapter, with a NodeSelector
 * tree on the left and a CardLayout panel on the right holding one card per node type. Selecting a
 * node fires the tree's selectedNode property, and updateCard hands the node's object to the
 * matching card and shows it. The constructor gets a connection from the adapter, builds the
 * OwnerSource from it and shares tree and privileges with the index card; it then sizes, places,
 * adds and shows the frame. The tree is first loaded after the frame opens, and closing the frame
 * rolls back and closes the connection.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.text;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.Msg;
import com.prirodor.sqldeveloper.base.ui.desktop.AbstractInternalFrame;
import com.prirodor.sqldeveloper.base.ui.desktop.DesktopComponent;
import com.prirodor.sqldeveloper.oracleprovider.OracleIconFactory;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;
import com.prirodor.swing.ErrorPane;
import com.prirodor.swing.ExtendedSplitPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class OracleTextFrame extends AbstractInternalFrame {
   private final Environment environment;

   private final Adapter adapter;

   /**
    * Obtained from the adapter; the privileges are derived from it, and it is rolled back and
    * closed when the frame closes.
    */
   private final Connection connection;

   private final OwnerSource privileges;

   private final NodeSelector tree;

   private final CardLayout cardLayout;

   private final JPanel cardPanel;

   private final DefaultCard defaultCard;

   private final SchemaCard schemaCard;

   private final IndexCard indexCard;

   private final SectionGroupCard sectionGroupCard;

   private final SectionCard sectionCard;

   private final StoplistCard stoplistCard;

   private final PreferenceCard preferenceCard;

   public OracleTextFrame(Environment environment, Adapter adapter)
         throws SQLException {
      super(OracleResources.getInstance().getText("OracleTextFrame.title") + " - " + adapter.getAdapterName(), true, true, true,
            true);

      setFrameIcon(OracleIconFactory.getInstance().getIcon("oracleText"));

      this.environment = environment;
      this.adapter = adapter;
      connection = this.adapter.getConnection();
      privileges = OwnerSource.create(connection);

      tree = new NodeSelector(this.environment, this.adapter, connection, privileges);
      // Every selection change swaps the right-hand card to match the new node.
      tree.addPropertyChangeListener("selectedNode", new PropertyChangeListener() {
         public void propertyChange(PropertyChangeEvent event) {
            updateCard();
         }
      });

      cardLayout = new CardLayout();
      cardPanel = new JPanel(cardLayout);

      // Each card is registered under its own getCardName, the same name updateCard later passes
      // to cardLayout.show.
      defaultCard = new DefaultCard();
      cardPanel.add(defaultCard, defaultCard.getCardName());

      schemaCard = new SchemaCard();
      cardPanel.add(schemaCard, schemaCard.getCardName());

      // The index card is the only one given the environment, adapter, privileges and tree; every
      // other card is built without arguments.
      indexCard = new IndexCard(this.environment, this.adapter, privileges, tree);
      cardPanel.add(indexCard, indexCard.getCardName());

      sectionGroupCard = new SectionGroupCard();
      cardPanel.add(sectionGroupCard, sectionGroupCard.getCardName());

      sectionCard = new SectionCard();
      cardPanel.add(sectionCard, sectionCard.getCardName());

      stoplistCard = new StoplistCard();
      cardPanel.add(stoplistCard, stoplistCard.getCardName());

      preferenceCard = new PreferenceCard();
      cardPanel.add(preferenceCard, preferenceCard.getCardName());

      // The default card stays visible until a node is selected.
      cardLayout.show(cardPanel, defaultCard.getCardName());

      JPanel mainPanel = new JPanel(new BorderLayout(0, 0));
      mainPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

      // Small minimum sizes let the split-pane divider move almost to either edge.
      tree.setMinimumSize(new Dimension(20, 20));
      tree.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 4));

      cardPanel.setMinimumSize(new Dimension(20, 20));
      cardPanel.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));

      final ExtendedSplitPane pane = new ExtendedSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, tree, cardPanel);
      pane.setBorder(BorderFactory.createEmptyBorder());
      mainPanel.add(pane, BorderLayout.CENTER);

      setContentPane(mainPanel);

      addInternalFrameListener(new InternalFrameAdapter() {
         public void internalFrameActivated(InternalFrameEvent event) {
            // Activating the frame makes its adapter the IDE's selected adapter.
            environment.getIDEContext().getAdapterSelectionModel().setSelectedAdapter(adapter);
         }

         public void internalFrameOpened(InternalFrameEvent event) {
            // first the divider location gets 50% of the available space
            pane.setDividerLocation(0.5);
            // The tree load and the anonymous-user notice run in a later event-queue task, after
            // the opened event and the divider change have been handled; a SQLException there is
            // shown in an error dialog over this frame.
            SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                  try {
                     tree.refresh(false);

                     if (privileges.isAnonymousUser()) {
                        Msg.ok(OracleTextFrame.this, OracleResources.getInstance().getText("OracleTextFrame.msg.anonymousUser",
                              adapter.getAdapterMetaData().getUserName()), getTitle(), 3);
                     }
                  } catch (SQLException e) {
                     ErrorPane.showErrorDialog(OracleTextFrame.this, getTitle(), e);
                  }
               }
            });
         }

         public void internalFrameClosed(InternalFrameEvent event) {
            // With the adapter already closed the connection is left alone. Otherwise rollback
            // discards uncommitted work, the finally still closes the connection if rollback
            // throws, and any SQLException is shown over the IDE main frame.
            if (!adapter.isClosed()) {
               try {
                  try {
                     connection.rollback();
                  } finally {
                     connection.close();
                  }
               } catch (SQLException e) {
                  ErrorPane.showErrorDialog(OracleTextFrame.this.environment.getIDEContext().getFrame(), getTitle(), e);
               }
            }
         }
      });

      pack();

      // enforce minimum size
      final Dimension size = getSize();
      // The packed size grows to at least 640 by 540; a packed 500 by 600 becomes 640 by 600.
      setSize(Math.max(640, size.width), Math.max(540, size.height));

      // Places the frame at the desktop's next cascading position and adds it to the document
      // layer, so constructing the frame is enough to display it.
      final Point location = OracleTextFrame.this.environment.getIDEContext().getDesktopComponent().getNextCascadingLocation();
      setLocation(location.x, location.y);
      OracleTextFrame.this.environment.getIDEContext().getDesktopComponent().add(OracleTextFrame.this, DesktopComponent.DOC_LAYER);

      try {
         setVisible(true);
         // A vetoed selection is ignored; the frame is already visible but may stay unselected.
         setSelected(true);
      } catch (PropertyVetoException e) {
         // ignore error
      }
   }

   /**
    * Chooses the card by the selected node's runtime type, hands it the node's object and shows
    * it; a null selection or any other node type falls back to the default card.
    */
   private void updateCard() {
      TextNodes.Node selectedNode = tree.getSelectedNode();

      if (selectedNode instanceof TextNodes.SchemaNode) {
         TextNodes.SchemaNode node = (TextNodes.SchemaNode) selectedNode;
         schemaCard.setSchema(node.schema);
         cardLayout.show(cardPanel, schemaCard.getCardName());
      } else if (selectedNode instanceof TextNodes.IndexNode) {
         TextNodes.IndexNode node = (TextNodes.IndexNode) selectedNode;
         indexCard.setIndex(node.index);
         cardLayout.show(cardPanel, indexCard.getCardName());
      } else if (selectedNode instanceof TextNodes.SectionGroupNode) {
         TextNodes.SectionGroupNode node = (TextNodes.SectionGroupNode) selectedNode;
         sectionGroupCard.setSectionGroup(node.sectionGroup);
         cardLayout.show(cardPanel, sectionGroupCard.getCardName());
      } else if (selectedNode instanceof TextNodes.SectionNode) {
         TextNodes.SectionNode node = (TextNodes.SectionNode) selectedNode;
         sectionCard.setSection(node.section);
         cardLayout.show(cardPanel, sectionCard.getCardName());
      } else if (selectedNode instanceof TextNodes.StoplistNode) {
         TextNodes.StoplistNode node = (TextNodes.StoplistNode) selectedNode;
         stoplistCard.setStoplist(node.stoplist);
         cardLayout.show(cardPanel, stoplistCard.getCardName());
      } else if (selectedNode instanceof TextNodes.PreferenceNode) {
         TextNodes.PreferenceNode node = (TextNodes.PreferenceNode) selectedNode;
         // The preference card also receives the node's preference values alongside the preference
         // itself.
         preferenceCard.setPreference(node.preference, node.preferenceValues);
         cardLayout.show(cardPanel, preferenceCard.getCardName());
      } else {
         cardLayout.show(cardPanel, defaultCard.getCardName());
      }
   }
}
