// Stand-in for the maker's persistence framework class com.adventnet.persistence.DataAccessException
// (not served anywhere): the checked error of the persistence stand-in.
package com.adventnet.persistence;

public class DataAccessException extends Exception {

    public DataAccessException(String message) {
        super(message);
    }

    public DataAccessException(String message, Throwable cause) {
        super(message, cause);
    }
}
