/*
 * Tests the ticket screen against a freshly rebuilt SQLite database and ticket counter file.
 * Before each test, the database is recreated from the schema resource with two routes, one with
 * two seats left and one with none, and the counter file is reset. The screen's widgets are then
 * fetched by their position in the content pane. Tests drive the combo box and print button, then
 * check the labels, the counter file and the seats read back through DBManagement.
 */
package torvira.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.awt.HeadlessException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextPane;

import org.junit.Before;
import org.junit.Test;

public class tameiasTest {

	private static final Path TICKETS = Paths.get("tickets_validated");

	private JComboBox<?> routes;
	private JButton print;
	private JLabel date, seats, time, ticket;
	private JTextPane announcements;

	@Before
	public void openScreen() throws Exception {
		// Deleting the file first gives each test a fresh database, so seat changes from one test
		// never leak into the next.
		Files.deleteIfExists(Paths.get(DBManagement.DATABASE));
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + DBManagement.DATABASE);
				Statement statement = connection.createStatement()) {
			statement.executeUpdate(new String(getClass().getResourceAsStream("/schema.sql").readAllBytes(), StandardCharsets.UTF_8));
			// The last values, 2 and 0, are the seats later checked, covering both a normal print
			// and a sold-out route.
			statement.executeUpdate("INSERT INTO Diaxeirisths VALUES ('A-B', 'A', 'B', '10:30', 'bus 1', '2026-12-20', 'stop at C', 2),"
					+ " ('B-A', 'B', 'A', '18:00', 'bus 2', '2026-12-21', 'full', 0)");
		}
		// The counter starts at 0041, so one print should give 42, shown without leading zeros.
		Files.writeString(TICKETS, "0041");
		// Components in the order tameias adds them to its content pane.
		tameias screen = new tameias();
		// These casts throw ClassCastException if tameias adds its components in a different
		// order.
		print = (JButton) screen.getContentPane().getComponent(5);
		routes = (JComboBox<?>) screen.getContentPane().getComponent(6);
		date = (JLabel) screen.getContentPane().getComponent(7);
		seats = (JLabel) screen.getContentPane().getComponent(8);
		time = (JLabel) screen.getContentPane().getComponent(9);
		ticket = (JLabel) screen.getContentPane().getComponent(10);
		announcements = (JTextPane) screen.getContentPane().getComponent(11);
	}

	/**
	 * Assumes rows come back in insertion order, A-B then B-A; on a read error SelectFromDB
	 * returns no rows, so the indexing throws.
	 */
	private String[] seatsInDatabase() {
		String[][] rows = DBManagement.SelectFromDB("Select \"Seats\" from main.Diaxeirisths");
		return new String[] { rows[0][0], rows[1][0] };
	}

	@Test
	public void listsTheRoutesAfterThePlaceholder() {
		// Index 0 is the placeholder, so two routes make three items.
		assertEquals(3, routes.getItemCount());
		assertEquals("A-B", routes.getItemAt(1));
		assertEquals("B-A", routes.getItemAt(2));
	}

	@Test
	public void choosingARouteShowsItsDetailsAndThePlaceholderResetsThem() {
		routes.setSelectedIndex(1);
		assertEquals("2026-12-20", date.getText());
		assertEquals("10:30", time.getText());
		assertEquals("2", seats.getText());
		assertEquals("stop at C", announcements.getText());
		assertEquals("0041", ticket.getText());

		// Selecting the placeholder clears the date and time and shows 0 seats and ticket 0000.
		routes.setSelectedIndex(0);
		assertEquals("", date.getText());
		assertEquals("", time.getText());
		assertEquals("0", seats.getText());
		assertEquals("0000", ticket.getText());
	}

	@Test
	public void printingATicketRaisesTheNumberAndLowersTheSeats() throws IOException {
		routes.setSelectedIndex(1);
		print.doClick();
		// 0041 plus one is 42; A-B drops from 2 seats to 1 in both the label and the database,
		// while B-A stays at 0.
		assertEquals("42", ticket.getText());
		assertEquals("42", Files.readString(TICKETS));
		assertEquals("1", seats.getText());
		assertArrayEquals(new String[] { "1", "0" }, seatsInDatabase());
	}

	@Test
	public void printingWithThePlaceholderOrNoSeatsLeftChangesNothing() throws IOException {
		print.doClick();
		routes.setSelectedIndex(2);
		// The expected HeadlessException shows that the sold-out click tries to open a dialog; the
		// checks that follow confirm the counter and seats are unchanged.
		assertThrows(HeadlessException.class, print::doClick);
		assertEquals("0041", Files.readString(TICKETS));
		assertArrayEquals(new String[] { "2", "0" }, seatsInDatabase());
	}
}
