/*
 * Holds one remote query together with the host, port, database name, credentials, a jTDS flag and
 * an instance name. The constructor sets every field once, and no setter exists, so the values can
 * only be read back through the getters. Being Serializable, an instance can be written to and
 * read from an object stream as a whole.
 */
package PrireTo;

import java.io.Serializable;

/**
 * One remote SQL request: the query and the database the server shall run it against.
 */
public class SqlRemoteConfig implements Serializable
{

	private int NR;
	private String query;
	private String host;
	private int port;
	private String dbName;
	private String user;
	private String pass;
	private boolean useJtds;
	private String jtdsInstance;

	/**
	 * No argument is checked here: null strings and any port number are stored exactly as given.
	 */
	public SqlRemoteConfig(int NR, String query, String host, int port, String dbName, String user, String pass, boolean useJtds, String jtdsInstance) 
	{
		this.NR 			= NR;
		this.query 			= query;
		this.host 			= host;
		this.port 			= port;
		this.dbName 		= dbName;
		this.user 			= user;
		this.pass 			= pass;
		this.useJtds 		= useJtds;
		this.jtdsInstance 	= jtdsInstance;
	}

	public int getNR() {
		return NR;
	}

	public String getQuery() {
		return query;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getDbName() {
		return dbName;
	}

	public String getUser() {
		return user;
	}

	public String getPass() {
		return pass;
	}

	public boolean useJtds() {
		return useJtds;
	}

	public String getJtdsInstance() {
		return jtdsInstance;
	}

}
