/*
 * Holds the schema version given to Dao; raising it makes Dao drop every table.
 */
package com.torvolio.dao.db;

public class DBConfig {
	
	public static int VERSION = 23;
}
