package com.adventnet.iam.agent;

import java.util.Properties;

/**
 * SPI for credential handler. Credential handler is
 * invoked by the Agent, at the time of login and logout.
 */
public interface CredentialHandler {

    /**
     * Initializes
     *
     * @param properties are the credential handler specific configurations.
     * @throws IAMException in case of generic error.
     */
    public void init(Properties properties) throws IAMException;

    /**
     * Handles the credentials for the given ticket.
     * 
     * @param creds is the environment.
     *
     * @param t is the current ticket object.
     *
     * @return the environment object.
     */
    public Object handle(Object creds, Ticket t);

    /**
     * Cleans up the credentials for the given ticket.
     *
     * @param creds is env from the handle method.
     *
     * @param t is the current ticket object.
     *
     * @return cleaned object or null.
     */
    public Object cleanup(Object creds, Ticket t);

    /**
     * Free all resources allocated.
     *
     * @throws IAMException in case of generic errors.
     */
    public void close() throws IAMException;
}
