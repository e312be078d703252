package torvira.views;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Reads and updates the routes table of the SQLite database in the working directory.
 */
public class DBManagement {

	static final String DATABASE = "routes.db";

	/**
	 * Returns the rows of the query's result, each column as text; no rows on an error.
	 */
	static String[][] SelectFromDB(String sql) {
		List<String[]> rows = new ArrayList<String[]>();
		try {
			Class.forName("org.sqlite.JDBC");
			try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + DATABASE);
					Statement statement = connection.createStatement();
					ResultSet result = statement.executeQuery(sql)) {
				int columns = result.getMetaData().getColumnCount();
				while (result.next()) {
					String[] row = new String[columns];
					for (int c = 0; c < columns; c++)
						row[c] = result.getString(c + 1);
					rows.add(row);
				}
			}
		} catch (ClassNotFoundException | SQLException e) {
			JOptionPane.showMessageDialog(null, "New error occured while reading the database\n Error Message: " + e.getMessage());
		}
		return rows.toArray(new String[0][]);
	}

	/**
	 * Sets the seats left of the given route.
	 */
	static void UpdateToDB(String route, int capacity) throws ClassNotFoundException {
		Class.forName("org.sqlite.JDBC");
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + DATABASE);
				PreparedStatement statement = connection.prepareStatement("UPDATE main.Diaxeirisths SET \"Seats\" = ? WHERE \"Route\" = ?")) {
			statement.setInt(1, capacity);
			statement.setString(2, route);
			statement.executeUpdate();
		} catch (SQLException e) {
			JOptionPane.showMessageDialog(null, "New error occured while updating the database\n Error Message: " + e.getMessage());
		}
	}
}
