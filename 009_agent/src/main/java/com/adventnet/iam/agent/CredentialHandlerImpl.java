package com.adventnet.iam.agent;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Default credential handler that returns the environment unchanged.
 */
public class CredentialHandlerImpl implements CredentialHandler {

	/**
	 * Parameters are formatted only when FINE is enabled, so the ticket's toString runs only at
	 * that level.
	 */
	static Logger logger = Logger.getLogger(CredentialHandlerImpl.class.getName());

    /**
     * Initializes
     *
     * @param properties are the credential handler specific configurations.
     * @throws IAMException in case of generic error.
     */
    public void init(Properties properties) throws IAMException {

    }

    /**
     * Logs the ticket and returns the environment unchanged.
     *
     * @param env Is the environment.
     *
     * @param t is the current ticket object.
     *
     * @return the given environment.
     */
    public Object handle(Object env, Ticket t) {
        logger.log(Level.FINE, "The ticket object in the CredentialHandlerImpl handle is {0}", t);
        // The same env object is returned, so the login path sees no change.
        return env;
    }

    /**
     * Logs the ticket and returns the environment unchanged.
     *
     * @param env Is the environment.
     *
     * @param t is the current ticket object.
     *
     * @return the given environment.
     */
    public Object cleanup(Object env, Ticket t) {
         logger.log(Level.FINE, "The ticket object in the CredentialHandlerImpl close is {0}", t);
        // Returns env rather than null, handing back whatever handle produced.
        return env;
    }

    /**
     * Free all resources allocated.
     *
     * @throws IAMException in case of generic errors.
     */
    public void close() throws IAMException {
    }

}
