/*
 * Stores a user, a database schema and a data segment linking the two through MickeyUtil's
 * persistence. It then checks that a SEGMENTATIONID cookie on an unprotected page selects that
 * segment.
 */
package com.adventnet.iam.agent.mickey;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.adventnet.iam.agent.AgentServer;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import org.junit.jupiter.api.Test;

class SegmentationFilterTest {

    @Test
    void segmentComesFromSegmentationCookie() throws Exception {
        AgentServer.start();
        DataObject dobj = DataAccess.constructDataObject();
        Row user = new Row("AaaUser");
        user.set("LOGIN_ID", "carol");
        Row database = new Row("IMDatabase");
        database.set("SCHEMANAME", "SEGMENT_A");
        Row segment = new Row("DataSegment");
        // The segment row refers to the user and the database by the ids read from their rows
        // before any row is added.
        segment.set("USER_ID", user.get("USER_ID"));
        segment.set("DATABASE_ID", database.get("DATABASE_ID"));
        dobj.addRow(user);
        dobj.addRow(database);
        dobj.addRow(segment);
        MickeyUtil.getPersistence().add(dobj);
        String body = AgentServer.get("/open/page", "SEGMENTATIONID=carol").body();
        // The /open path is outside IAMFilter, so no user is signed in and the reply begins
        // "null|false|". The last field must be the id of the stored segment.
        assertEquals("null|false|" + segment.get("SEGMENT_ID"), body);
    }
}
