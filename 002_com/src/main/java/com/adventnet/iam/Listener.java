package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents a Listener Implementation.
 * A Listener receives notification of the statement set in the STATEMENT_PATTERN and performs the required operations accordingly
 */
public class Listener extends VO {

    String listenerId = null;
    String statementPattern = null;

    /**
     * Create an empty Listener instance
     */
    public Listener()
    {}

    /**
     * Packs both values into a data map under the same keys initialize reads, so the fields get
     * set the same way as through the map constructor.
     */
    public Listener(String listenerId, String statementPattern)
    {
        Map<String, Object> map = new HashMap<> ();
        map.put("LISTENER_ID", listenerId);
        map.put("STATEMENT_PATTERN", statementPattern);
        initialize(map);

    }
    /**
     * Create a Listener instance
     * @param map all the properties of the listener are contained in the Data Map
     */
    public Listener(Map<String, Object> map) {
        super(map);
        initialize(map);
    }

    /**
     * Initialize all the properties of the listener from the Data Map
     * @param map the Data Map contains all the properties of the listener
     */
    @Override
    public void initialize(Map<String, Object> map) {
        listenerId = (String) map.get("LISTENER_ID");
        statementPattern = (String) map.get("STATEMENT_PATTERN");
        super.initialize(map);
    }

    /**
     * @return the unique id of the listener
     */
    public String getListenerID()
    {
        return listenerId;
    }

    public String getStatementPattern()
    {
        return statementPattern;
    }

    /**
     * check whether this event  is having of statement type which is 
     * processable  by  this listener
     */
    public boolean isListenable(com.adventnet.iam.Event event){
        // Accepts every event. A subclass that handles only some statements narrows this.
        return true;
    }

    /**
     * Does nothing here, so a subclass supplies the handling.
     */
    public void listen(com.adventnet.iam.Event event){
    }
}
