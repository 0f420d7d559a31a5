package com.zoho.agent.framework.task;

/**
 * How a database task reaches its database, as the credential's performtask value names it.
 */
public enum TasksList {
    JDBC("JDBC"), ODBC("ODBC"), OLEDB("OLEDB"), DOTNETODBC("DOTNETODBC"), NOSQLMONGODB("NOSQLMONGODB"), NOSQLCOSMOSDB("NOSQLCOSMOSDB");

    private final String value;

    TasksList(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** Tasks that run one of the agent's binaries under lib/binaryFiles. */
    public static boolean isBinFileTask(String taskType) {
        return ODBC.value.equals(taskType) || OLEDB.value.equals(taskType) || DOTNETODBC.value.equals(taskType);
    }

    public static boolean isNoSqlDBTask(String taskType) {
        return NOSQLMONGODB.value.equals(taskType) || NOSQLCOSMOSDB.value.equals(taskType);
    }
}
