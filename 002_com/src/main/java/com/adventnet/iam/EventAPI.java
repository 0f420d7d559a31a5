package com.adventnet.iam;

import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.List;

/**
 * Provides Iam Api's to manage Listener to register for actions done on different domain objects
 */
@Deprecated
@IAMAPIAccessHandler.APIDomain("EventAPI")
public interface EventAPI{

    /**
     * Registers a Listener.
     *
     * @param listener The listener object to register.
     * @return boolean returns true if the registration process is successful.
     * @throws IAMException if something goes wrong with the registration of listener.
     */
    boolean registerListener(Listener listener)throws IAMException;

    /**
     * Returns the List of Events based on the listenerID.
     *
     * @param listenerID the unique Id of the listener.
     * @return List of events populated for the particular listenerId
     * @throws IAMException if something goes wrong when fetching Events.
     */
    List<Event> getEvents(String listenerID)throws IAMException;

    /**
     * Updates the callbackurl of the listener.
     *
     * @param listenerID the unique Id of the listener.
     * @param callbackURL the callbackURL where event status needs to be updated.
     * @return returns true if the update is successful.
     * @throws IAMException if something goes wrong when updating the listener.
     */
    boolean updateListener(String listenerID,String callbackURL)throws IAMException;

    /**
     * Deletes an already registered listener.
     *
     * @param listenerID the unique Id of the listener to be deleted.
     * @return returns true if the deletion is successful.
     * @throws IAMException if something goes wrong when deleting the listener.
     */
    boolean deletelistener(String listenerID)throws IAMException;

}
