/*
 * Runs each module's sample query of a JDBC data source over one shared connection and turns each
 * result into a string placed under FILESTRING. Each module's entry also gets the foreign-key
 * links whose primary-key table is another requested module. There is one result object per
 * module, in module order, and all of them are gathered under RESPONSEJSONARRAY. The connection
 * opens once before the loop and closes in finally, even when a sample query throws.
 */
package com.zoho.agent.datasource.sql.task.jdbc;

import com.zoho.agent.datasource.sql.DBConstants;
import com.zoho.agent.datasource.sql.DBDataSource;
import com.zoho.agent.datasource.sql.DBModule;
import com.zoho.agent.datasource.sql.SQLSource;
import com.zoho.agent.framework.task.ZATaskExecutor;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetSampleCSVTaskForJDBC extends ZATaskExecutor implements DBConstants {

    private static final Logger LOGGER = Logger.getLogger(GetSampleCSVTaskForJDBC.class.getName());

    public GetSampleCSVTaskForJDBC(DBDataSource dbDataSource) {
        super(dbDataSource);
    }

    @Override
    public JSONObject executeTask() throws Exception {
        ResultSet rs = null;
        SQLSource sql = SQLSource.getInstance(dbDataSource.getSQLCredential());
        JSONArray jsonArray = new JSONArray();
        String dbType = dbDataSource.getSQLCredential().getDatabaseType();
        // The requested table names are collected up front so the foreign-key filter keeps only
        // links into this same batch. For example, with modules A and B, a key from B to A is kept
        // and a key from B to C is dropped.
        ArrayList<String> tblNames= new ArrayList<>();
        for(DBModule dbModule: dbDataSource.getDbModules()){
            tblNames.add(dbModule.getTableName());
        }
        // The connection opens outside the try, so if opening fails, closeConnection is not
        // called.
        sql.setConnection();
        try {
            for (DBModule dbModule : dbDataSource.getDbModules()) {
                JSONObject resJsonObject = new JSONObject();
                String csvString = sql.writeQueryResultSetIntoString(dbModule.getSampleQuery(sql), dbType);
                if (dbModule.getTableNameInReports() != null) {
                    resJsonObject.put("REPORTSTABLENAME", dbModule.getTableNameInReports());
                }
                resJsonObject.put("FILESTRING", csvString);
                // A failure while reading import keys is only logged, so that module's entry is
                // still added without METADATA. A failure in the sample query is not caught here
                // and ends the whole task.
                try{
                    rs = sql.getImportKeys(dbModule,dbDataSource);
                    JSONArray metaData= new JSONArray();
                    while(rs.next()){
                        String pk_Tbl = rs.getString("PKTABLE_NAME");
                        if(tblNames.contains(pk_Tbl)){
                            metaData.put(new JSONObject().put("PKTABLE_NAME",pk_Tbl).put("FKTABLE_NAME",rs.getString("FKTABLE_NAME"))
                                    .put("PKCOLUMN_NAME",rs.getString("PKCOLUMN_NAME")).put("FKCOLUMN_NAME",rs.getString("FKCOLUMN_NAME")));
                        }
                    }
                    resJsonObject.put("METADATA",metaData);
                }catch (Exception ex){
                    LOGGER.log(Level.SEVERE,"Error occured while fetching the lookup details for the  table - {0}", dbModule.getTableName());
                }finally {
                    // The import-key result set is closed after each module so its cursor is
                    // released before the next module's queries. A failure while closing is logged
                    // and does not stop the loop.
                    if(rs !=null){
                        try{
                            rs.close();
                        }catch (Exception e){
                            LOGGER.log(Level.SEVERE, "Exception in closing resultset - MetaDataForLookUp");
                        }
                    }
                }
                jsonArray.put(resJsonObject);
            }
        } finally {
            sql.closeConnection();
        }
        return new JSONObject().put("RESPONSEJSONARRAY", jsonArray);
    }
}
