/*
 * Builds a Swing internal frame that sells tickets for a route picked from a combo box. The
 * constructor fills the combo box with route names from the Diaxeirisths table, then reloads every
 * column of that table into route_string. Both listeners read that array by combo index minus one,
 * because index zero is a prompt. Choosing a route copies its date, time, remaining capacity and
 * announcements into labels and reads the last ticket number from the file tickets_validated.
 * Printing lowers capacity, advances the ticket number, stores the capacity through
 * DBManagement.UpdateToDB and in route_string, and rewrites the file.
 */
package torvira.views;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.IllegalComponentStateException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

public class tameias extends JInternalFrame {

	private static final long serialVersionUID = 1L;
	private JPanel contentPane;
	/**
	 * Number of leading rows in the first query result whose first column is non-null; it sets how
	 * many route names go into the combo box.
	 */
	private int route_count=0;
	
	

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// The desktop's 1467 by 856 preferred size equals the frame's bounds of 1367 by 756 plus
		// their 100,100 offset, so pack makes the window just large enough to show the whole
		// frame.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					JFrame window = new JFrame();
					window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
					JDesktopPane desktop = new JDesktopPane();
					desktop.setPreferredSize(new Dimension(1467, 856));
					window.setContentPane(desktop);
					tameias frame = new tameias();
					desktop.add(frame);
					frame.setVisible(true);
					window.pack();
					window.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * First holds only route names, then is replaced by full rows; the listeners read column 0 as
	 * the route key, 3 as time, 5 as date, 6 as announcements and 7 as remaining capacity.
	 */
	String[][] route_string=null;

	/**
	 * Create the frame.
	 */
	public tameias() {
		
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 1367, 756);
		contentPane = new JPanel();
		contentPane.setBackground(Color.PINK);
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setVisible(true);
		
		
		/*Name labels*/
		
		JLabel date_lbl = new JLabel("ΗΜΕΡΟΜΗΝΙΑ");
		date_lbl.setBounds(37, 70, 89, 23);
		
		JLabel hour_lbl = new JLabel("ΩΡΑ");
		hour_lbl.setBounds(291, 75, 38, 14);
		
		JLabel capacity_lbl = new JLabel("ΠΛΗΡΟΤΗΤΑ");
		capacity_lbl.setBounds(565, 75, 85, 14);
		
		JLabel ticket_no_lbl = new JLabel("ΑΜ.ΕΙΣΗΤΙΡΙΟΥ");
		ticket_no_lbl.setBounds(1055, 74, 116, 14);
		
		JLabel announcements_lbl = new JLabel("ΑΝΑΚΟΙΝΩΣΕΙΣ");
		announcements_lbl.setBounds(171, 356, 104, 14);
		
		
		/*Button for printing a ticket*/
		
		JButton print_btn = new JButton("ΕΚΤΥΠΩΣΗ");
		print_btn.setBounds(1025, 623, 146, 23);
		
		/*Layout*/
		
		contentPane.setLayout(null);
		// The layout is null, so each component appears only at the position and size set by its
		// own setBounds call.
		contentPane.add(date_lbl);
		contentPane.add(hour_lbl);
		contentPane.add(announcements_lbl);
		contentPane.add(capacity_lbl);
		contentPane.add(ticket_no_lbl);
		contentPane.add(print_btn);
		
		
		
	

	     /*Selects from db*/

	    route_string = DBManagement.SelectFromDB("Select \"Route\" from main.Diaxeirisths");
	     
	      /*Declerations*/

        DefaultComboBoxModel dromologia = new DefaultComboBoxModel();
        // Item 0 is the prompt, so item i shows row i-1 of route_string.
        JComboBox route_combo = new JComboBox();
        route_combo.setToolTipText("Παρακαλώ επιλέξτε δρομολόγιο");
        route_combo.setBounds(6, 6, 269, 30);
        route_combo.setLocation(6, 6);
        route_combo.setModel(dromologia);
        contentPane.add(route_combo);
     
        final JLabel datelbl = new JLabel("");
        datelbl.setBounds(47, 115, 96, 16);
        
        contentPane.add(datelbl);
        
         
                final JLabel capacitylbl = new JLabel("");
                capacitylbl.setBounds(565, 116, 61, 16);              
                contentPane.add(capacitylbl);
                
                final JLabel timelbl = new JLabel("");
                timelbl.setBounds(291, 116, 61, 16);
                contentPane.add(timelbl);
                
                // Holds the last ticket number as text; the print button parses it, so it must
                // stay a numeric string.
                final JLabel am_lbl = new JLabel("0000");
                am_lbl.setBounds(1055, 115, 61, 16);
              
				contentPane.add(am_lbl);
       
        
        /*Ticket printer Button*/
        
             
           print_btn.addActionListener(new ActionListener() {
	                       
            public void actionPerformed(ActionEvent event) {
                
            	
            	// Nothing happens while the prompt is selected, which keeps the index-1 lookups
            	// below at zero or more.
            	if(route_combo.getSelectedIndex()!=0){
            	int ticket_number=0;
            	int arithmos_epivatwn=Integer.parseInt(capacitylbl.getText());
            	ticket_number=Integer.parseInt(am_lbl.getText());
            	
            		// At capacity zero or less a limit message is shown and the method returns
            		// before any label, database row or file changes.
            		if(arithmos_epivatwn<=0){
                 		
                 		 JOptionPane.showMessageDialog( null, "Φθάσατε το μέγιστο προβλεπόμενο όριο εισιτηρίων της διαδρομής αυτής");
                 		 return;
                 	}
                 	// The number stops at 9999: 42 becomes 43, but 9999 stays 9999 and is issued
                 	// again.
                 	if(ticket_number!=9999)
                 		ticket_number++;
                 	
                 	am_lbl.setText(String.valueOf(ticket_number));
                 	// Recomputed from the label text, for example "30" becomes "29", before the
                 	// database update reads it back.
                 	capacitylbl.setText(String.valueOf(Integer.valueOf(capacitylbl.getText())-1));
                 		
                 	BufferedWriter ticket_writer = null; 
                 	try {

        					// If this throws ClassNotFoundException, only a message is shown; the
        					// next line is skipped, so route_string keeps the old capacity while
        					// the labels and file still change.
        					DBManagement.UpdateToDB(route_string[route_combo.getSelectedIndex()-1][0], Integer.parseInt(capacitylbl.getText()) );
        					route_string[route_combo.getSelectedIndex()-1][7]=capacitylbl.getText();
                 	}
                 	catch (ClassNotFoundException ex) { 
                 		JOptionPane.showMessageDialog(null, "No ClassFound/t"+ex.getMessage());
                	    		      
                 	}
                 	try {
							// FileWriter without append replaces the file, so it holds only the
							// newest ticket number, which the item listener later reads.
							ticket_writer = new BufferedWriter(new FileWriter(new File("tickets_validated")));
						} catch (IOException e) {
							JOptionPane.showMessageDialog(null, "New error occured while opening file/n Error Message: "+e.getMessage());
							return;
						}
      
				
				  try {
					ticket_writer.write(am_lbl.getText());
				} catch (IOException e) {
					JOptionPane.showMessageDialog(null, "New error occured while writing file/n Error Message: "+e.getMessage());
				}
				  finally{
					  try {
						// Closing in finally flushes the buffered number to disk even after a
						// failed write.
						ticket_writer.close();
					} catch (IOException e) {
						JOptionPane.showMessageDialog(null, "New error occured while closing file/n Error Message: "+e.getMessage());
					}
				  }	   
             	}    
              
            }
             
        });
                
        final JTextPane announceArea = new JTextPane();
        announceArea.setBounds(126, 382, 203, 220);
        contentPane.add(announceArea);
            
		
		route_combo.setVisible(true);
		
		
		try{
			// Counts rows until a null first column; the empty catch ends the count when the index
			// passes the array's end, so with no null the count equals the row count.
			while(route_string[route_count][0]!=null){
				 route_count++;
			}
		}
	 	catch(ArrayIndexOutOfBoundsException e1){
			
		}
	
	route_combo.addItem("Παρακαλώ επιλέξτε δρομολόγιο");
	for(int i=0;i<=route_count-1;i++){
			
			route_combo.addItem(route_string[i][0]);
	}
	
	
	  // Combo positions index this array, so its rows must come back in the same order as the
	  // names query.
	  route_string = DBManagement.SelectFromDB("Select * from main.Diaxeirisths");

	 
        route_combo.addItemListener(new ItemListener() {			//Shows the details of the selected route
			
            public void itemStateChanged(ItemEvent e) {
        	
            	// Selecting the prompt resets the labels but leaves the announcement text as it
            	// was.
            	if(route_combo.getSelectedIndex()==0){
            		am_lbl.setText("0000");
            		capacitylbl.setText("0");
            		datelbl.setText("");
            		timelbl.setText("");
            		
            	}
            	
            	else{
            		try{		
                			datelbl.setText(route_string[route_combo.getSelectedIndex()-1][5]);
                			timelbl.setText(route_string[route_combo.getSelectedIndex()-1][3]);
                			capacitylbl.setText(route_string[route_combo.getSelectedIndex()-1][7]);
                			announceArea.setText(route_string[route_combo.getSelectedIndex()-1][6]);
            		
            	    		
            		BufferedReader ticket_reader = null;
			
            		try {
            			ticket_reader = new BufferedReader(new FileReader(new File("tickets_validated")));
            			// Reads the first line, the number last written by the print button; if
            			// the file cannot be opened, a message is shown and am_lbl keeps its
            			// previous value.
            			am_lbl.setText(ticket_reader.readLine());
            			ticket_reader.close();
            		}
            		catch (IOException c) {
        				JOptionPane.showMessageDialog(null, "New error occured while opening file/n Error Message: "+c.getMessage());
        			}
            		
            		
            	}
            		catch(IllegalComponentStateException e2){
            			
            		}
            	}
            }
        });
       
    }
}
