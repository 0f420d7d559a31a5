// Stand-in for the maker's persistence framework class com.adventnet.persistence.DataAccess (not
// served anywhere). It keeps rows in a real database over JDBC: the JDBC URL of the system property
// persistence.url, by default an embedded H2 database in memory. On the first connection it loads
// every data-dictionary.sql on the class path (the tables of the main code).
package com.adventnet.persistence;

import com.adventnet.db.persistence.metadata.MetaDataAccess;
import com.adventnet.ds.query.Criteria;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Collections;

import javax.transaction.Status;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

public class DataAccess {

    static final String URL = System.getProperty("persistence.url", "jdbc:h2:mem:persistence;DB_CLOSE_DELAY=-1");
    private static final ThreadLocal<Connection> TRANSACTION = new ThreadLocal<>();
    private static boolean loaded;
    private static final DBPersistence PERSISTENCE = new DBPersistence(null);

    /** The thread's transaction connection, else a new one; hand it back with release. */
    public static Connection connect() throws SQLException {
        Connection tx = TRANSACTION.get();
        if (tx != null) {
            return tx;
        }
        Connection c = DriverManager.getConnection(URL, System.getProperty("persistence.user", "sa"),
                System.getProperty("persistence.password", ""));
        synchronized (DataAccess.class) {
            if (!loaded) {
                loaded = true;
                try {
                    for (URL dd : Collections.list(DataAccess.class.getClassLoader().getResources("data-dictionary.sql"))) {
                        try (InputStream in = dd.openStream()) {
                            MetaDataAccess.execute(c, new String(in.readAllBytes(), StandardCharsets.UTF_8));
                        }
                    }
                } catch (Exception e) {
                    throw new SQLException("Cannot load the data dictionary", e);
                }
            }
        }
        return c;
    }

    public static void release(Connection c) throws SQLException {
        if (c != TRANSACTION.get()) {
            c.close();
        }
    }

    public static DataObject constructDataObject() {
        return new DataObject();
    }

    public static DataObject get(String tableName, Criteria criteria) throws DataAccessException {
        return PERSISTENCE.get(tableName, criteria);
    }

    public static DataObject update(DataObject dataObject) throws DataAccessException {
        return PERSISTENCE.update(dataObject);
    }

    /** A transaction manager whose transaction is one JDBC connection of the current thread. */
    public static TransactionManager getTransactionManager() {
        return new TransactionManager() {
            public void begin() throws javax.transaction.SystemException {
                try {
                    Connection c = connect();
                    c.setAutoCommit(false);
                    TRANSACTION.set(c);
                } catch (SQLException e) {
                    throw (javax.transaction.SystemException) new javax.transaction.SystemException(e.getMessage()).initCause(e);
                }
            }

            public void commit() throws javax.transaction.SystemException {
                end(true);
            }

            public void rollback() throws javax.transaction.SystemException {
                end(false);
            }

            private void end(boolean commit) throws javax.transaction.SystemException {
                Connection c = TRANSACTION.get();
                if (c == null) {
                    throw new IllegalStateException("No transaction");
                }
                TRANSACTION.remove();
                try (c) {
                    if (commit) {
                        c.commit();
                    } else {
                        c.rollback();
                    }
                } catch (SQLException e) {
                    throw (javax.transaction.SystemException) new javax.transaction.SystemException(e.getMessage()).initCause(e);
                }
            }

            public int getStatus() {
                return TRANSACTION.get() != null ? Status.STATUS_ACTIVE : Status.STATUS_NO_TRANSACTION;
            }

            public Transaction getTransaction() {
                throw new UnsupportedOperationException();
            }

            public void resume(Transaction t) {
                throw new UnsupportedOperationException();
            }

            public void setRollbackOnly() {
                throw new UnsupportedOperationException();
            }

            public void setTransactionTimeout(int seconds) {
                throw new UnsupportedOperationException();
            }

            public Transaction suspend() {
                throw new UnsupportedOperationException();
            }
        };
    }
}
