/*
 * Creates and upgrades the app's SQLite database from SQL scripts stored in the assets. On first
 * creation, onCreate runs two scripts through execSqlFile. execSqlFile splits each file into
 * statements with SqlParser and executes them one by one, stopping at the first statement that
 * fails. onUpgrade reacts only to a version change and deletes the database file through the
 * stored Context. The Context given to the constructor is kept both for reading assets and for
 * deleting the file.
 */
package net.gartavex.helpers;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

import net.gartavex.utility.SqlParser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SQLiteDatabaseHelper extends SQLiteOpenHelper {

	private static final Logger logger = LoggerFactory.getLogger(SQLiteDatabaseHelper.class);
	private Context context;
	
	public SQLiteDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			logger.info("create database");
			// gartavex.sql always runs before map_datas.sql. Any read or SQL failure stops creation
			// and surfaces as a RuntimeException.
			execSqlFile("gartavex.sql", db);
			execSqlFile("map_datas.sql", db);
		}
		catch (IOException exception) {
			logger.error("Database creation failed:", exception);
			throw new RuntimeException("Database creation failed", exception);
		}
		catch (SQLException exception) {
			logger.warn("Database creation failed:", exception);
			throw new RuntimeException("Database SQLException", exception);
		}		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		logger.info("upgrade database from '{}' to '{}'", oldVersion, newVersion);
		// Only deletes the gartavex.db file. No schema is rebuilt inside this call, even though the
		// log line says "create database".
		if(oldVersion != newVersion) {
			try {
				context.deleteDatabase("gartavex.db");
				logger.info("create database");
			} catch (SQLException exception) {
				logger.warn("upgrade failed:", exception);
				throw new RuntimeException("Database SQLException", exception);
			}
		}
	}
	
	public void execSqlFile(String sqlFile, SQLiteDatabase db) throws SQLException, IOException {
		logger.info("exec sql file:'{}' ", sqlFile);
		// The name is prefixed with sql/, so execSqlFile("gartavex.sql", db) reads the asset
		// sql/gartavex.sql.
		for (String sqlInstruction : SqlParser.parseSqlFile("sql/"+sqlFile, context.getAssets())) {
			logger.trace("sql instruction:'{}'", sqlInstruction);
			try {
				db.execSQL(sqlInstruction);
			}
			catch (SQLException exception) {
				logger.warn("execute sql instruction failed:", exception);
				// The exception is rethrown after logging, so onCreate wraps it and creation stops
				// at the first bad statement; earlier statements from the same call have already
				// run on db.
				throw exception;
			}
		}
	}
}
