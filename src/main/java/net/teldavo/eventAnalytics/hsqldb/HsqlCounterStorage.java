/*
 * Stores daily counts in a file-based HSQLDB database with two tables. EVENT_LOG holds one count
 * row per id and date. LAST_ACCESS holds one date per id, written when a new count row is
 * inserted. store updates first and inserts only when no row matched. cleanup uses LAST_ACCESS to
 * drop whole ids. Dates are bound as ISO strings from LocalDate.toString, and range reads are
 * keyed by the number of days before today on the system clock.
 */
package net.teldavo.eventAnalytics.hsqldb;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

import javax.time.calendar.Clock;
import javax.time.calendar.DateProvider;
import javax.time.calendar.LocalDate;

import net.teldavo.eventAnalytics.AbstractCounterStorage;
import net.teldavo.eventAnalytics.util.CalendarUtil;

public class HsqlCounterStorage extends AbstractCounterStorage {
	/**
	 * Static, so the driver class is loaded at most once per JVM. It is set before the load, so a
	 * failed load is not retried.
	 */
	static boolean inited = false;
	final static String tableName = "EVENT_LOG";
	final static String lastAccessTableName = "LAST_ACCESS";
	public Connection connection;

	/**
	 * Any SQLException is only logged, for example when the table already exists in a reopened
	 * file. If the create fails, the index statement is skipped as well.
	 */
	private void createTable(Statement stmt, String name, String fields, String indexFields) {
		try {
			stmt.execute("create cached table " + name + " (" + fields + ")");
			stmt.execute("create index " + name + "_INDEX on " + name + " (" + indexFields + ")");
		} catch (SQLException e) {
			logger.info(e.getMessage());
		}
	}

	public HsqlCounterStorage(String fileName) throws SQLException {
		initDriver();
		// The shutdown=true property makes HSQLDB shut the database down when its last connection
		// closes.
		connection = DriverManager.getConnection("jdbc:hsqldb:file:" + fileName + ";shutdown=true", "sa", "");
		Statement stmt = connection.createStatement();
		stmt.execute("set property \"hsqldb.cache_scale\" 12");
		createTable(stmt, tableName, "id char(30), date date, cnt BIGINT", "id, date");
		// The index covers id, which getLastAccess, updateAccess and cleanup filter on.
		createTable(stmt, lastAccessTableName, "id char(30), lastAccess date", "id, lastAccess");
	}

	private static Logger logger = Logger.getLogger(HsqlCounterStorage.class.getName());

	private void initDriver() {
		if (inited) return;
		inited = true;
		try {
			Class.forName("org.hsqldb.jdbcDriver");
		} catch (ClassNotFoundException e) {
			logger.severe(e.getMessage());
		}
	}

	public void close() throws SQLException {
		// shutdown compact closes the database and rewrites its files in compact form before the
		// connection itself is closed.
		connection.createStatement().executeQuery("shutdown compact");
		connection.commit();
		connection.close();
	}

	@Override
	public void cleanup(DateProvider date) throws SQLException {
		String dateString = date.toLocalDate().toString();
		PreparedStatement selectStmt = connection.prepareStatement("select id from " + lastAccessTableName + " where lastAccess<=?");
		selectStmt.setString(1, dateString);
		ResultSet rSet = selectStmt.executeQuery();
		while (rSet.next()) {
			PreparedStatement deleteStmt = connection.prepareStatement("delete from " + tableName + " where id=?");
			deleteStmt.setString(1, rSet.getString(1));
			int update = deleteStmt.executeUpdate();
			logger.finer(rSet.getString(1) + ", update: " + update);
		}
		logger.fine(" " + rSet.getFetchSize());
		PreparedStatement deleteAccessStmt = connection.prepareStatement("delete from " + lastAccessTableName + " where lastAccess<=?");
		deleteAccessStmt.setString(1, dateString);
		logger.fine(" " + deleteAccessStmt.executeUpdate());
		connection.commit();
	}


	/**
	 * group by id yields each distinct id once.
	 */
	public List<String> getIds() throws SQLException {
		Statement stmt = connection.createStatement();
		ResultSet rs = stmt.executeQuery("select id from " + tableName + " group by id");
		List<String> list = new ArrayList<String>();
		while (rs.next()) {
			list.add(rs.getString("id"));
		}
		stmt.close();
		return list;
	}

	private final Clock clock = Clock.systemDefaultZone();

	/**
	 * Returns null when the id has no last-access row.
	 */
	public LocalDate getLastAccess(String id) throws Exception {
		PreparedStatement stmt = connection.prepareStatement("select lastAccess from " + lastAccessTableName + " where id=?");
		stmt.setString(1, id);
		ResultSet rSet = stmt.executeQuery();
		if (rSet.next()) {
			return CalendarUtil.date(rSet.getDate(1));
		}
		return null;
	}


	@Override
	public Map<Integer, Long> getData(String id, DateProvider from, DateProvider to) throws Exception {
		PreparedStatement stmt = connection.prepareStatement("select date, cnt from " + tableName + " where id=? and date>=? and date<=?");
		stmt.setString(1, id);
		stmt.setString(2, from.toLocalDate().toString());
		stmt.setString(3, to.toLocalDate().toString());
		ResultSet rs = stmt.executeQuery();
		TreeMap<Integer, Long> map = new TreeMap<Integer, Long>();
		long today = clock.today().toEpochDays();
		while (rs.next()) {
			LocalDate date = CalendarUtil.date(rs.getDate("date"));
			long day = date.toEpochDays();
			map.put((int)(today - day), rs.getLong("cnt"));
		}
		stmt.close();
		return map;
	}

	private void insertAccess(String id, DateProvider date) throws SQLException {
		PreparedStatement stmt = connection.prepareStatement("insert into " + lastAccessTableName + " (id, lastAccess) values(?,?)");
		stmt.setString(1, id);
		stmt.setString(2, date.toLocalDate().toString());
		stmt.executeUpdate();
		stmt.close();
	}

	/**
	 * Returns the number of rows changed; 0 means the id has no last-access row yet, which insert
	 * uses to decide to insert one.
	 */
	private int updateAccess(String id, DateProvider date) throws SQLException {
		PreparedStatement stmt = connection.prepareStatement("update " + lastAccessTableName + " set lastAccess=? where id=?");
		stmt.setString(1, date.toLocalDate().toString());
		stmt.setString(2, id);
		int rows = stmt.executeUpdate();
		stmt.close();
		return rows;
	}

	/**
	 * Sets the id's last-access date to the inserted row's date, updating that row or creating it.
	 * Updates to existing count rows never change it, so cleanup ages ids by their newest inserted
	 * day.
	 */
	private void insert(String id, DateProvider date, long count) throws Exception {
		PreparedStatement stmt = connection.prepareStatement("insert into " + tableName + " (id, date,cnt) values(?, ?, ?)");
		stmt.setString(1, id);
		stmt.setString(2, date.toLocalDate().toString());
		stmt.setLong(3, count);
		stmt.executeUpdate();
		stmt.close();
		if (updateAccess(id, date) == 0) {
			insertAccess(id, date);
		}
		connection.commit();
	}

	/**
	 * Commits even when no row matched; the returned row count tells store whether to insert.
	 */
	private int update (String id, DateProvider date, long count) throws Exception {
		PreparedStatement stmt = connection.prepareStatement("update " + tableName + " set cnt=? where id=? and date=?");
		stmt.setLong(1, count);
		stmt.setString(2, id);
		stmt.setString(3, date.toLocalDate().toString());
		int rows = stmt.executeUpdate();
		stmt.close();
		connection.commit();
		return rows;
	}

	@Override
	public void store(String id, DateProvider date, long count) throws Exception {
		// Update first and insert only on zero rows, so each id and date keeps a single row.
		if (update(id, date, count) == 0) {
			insert(id, date, count);
		}
	}

	@Override
	public void delete(String id, DateProvider from, DateProvider to) throws Exception {
		PreparedStatement stmt = connection.prepareStatement("delete from " + tableName + " where id=? and date>=? and date<=?");
		stmt.setString(1, id);
		stmt.setString(2, from.toLocalDate().toString());
		stmt.setString(3, to.toLocalDate().toString());
		stmt.executeUpdate();
		connection.commit();
	}
}
