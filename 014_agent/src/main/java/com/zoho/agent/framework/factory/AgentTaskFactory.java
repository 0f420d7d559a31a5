package com.zoho.agent.framework.factory;

import com.zoho.agent.framework.task.AgentTaskMessage;
import com.zoho.agent.framework.task.intrface.AgentTask;

import java.lang.reflect.Constructor;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Creates {@link AgentTask} instances from an {@link AgentTaskMessage} by reflectively
 * instantiating the task class named in the message.
 *
 * <p>Because the task class name is carried in the message, it is restricted to the
 * {@code com.zoho.agent.} package namespace before any class is loaded, and the loaded
 * class must implement {@link AgentTask}.</p>
 */
public class AgentTaskFactory {

    private static final Logger LOGGER = Logger.getLogger(AgentTaskFactory.class.getName());

    /**
     * Task classes must live in the agent's own namespace.
     */
    private static final String ALLOWED_TASK_PACKAGE_PREFIX = "com.zoho.agent.";

    /**
     * Constructs and returns an {@link AgentTask} for the specified {@link AgentTaskMessage}.
     *
     * @param agentTaskMessage the message object containing the details of the task
     * @return an {@link AgentTask} object matching the task type specified in the message
     */
    public static AgentTask getAgentTask(AgentTaskMessage agentTaskMessage){

        if(agentTaskMessage != null && agentTaskMessage.getTaskType() != null){
            String className = agentTaskMessage.getTaskType();

            // The prefix is checked before any class is loaded, so names outside the namespace are
            // never resolved. The trailing dot rejects look-alikes such as "com.zoho.agentx.Task".
            if (!className.startsWith(ALLOWED_TASK_PACKAGE_PREFIX)) {
                LOGGER.log(Level.SEVERE, "Rejected task type outside allowed package: {0}", className);
                throw new IllegalArgumentException("Invalid Agent Task Message: Task type not permitted");
            }

            try {
                // initialize=false keeps static initializers from running until the AgentTask
                // check passes; newInstance initializes the class.
                Class<?> taskClass = Class.forName(className, false, AgentTaskFactory.class.getClassLoader());
                if (!AgentTask.class.isAssignableFrom(taskClass)) {
                    LOGGER.log(Level.SEVERE, "Rejected task type that is not an AgentTask: {0}", className);
                    throw new IllegalArgumentException("Invalid Agent Task Message: Task type not permitted");
                }
                // The class needs a constructor taking exactly one AgentTaskMessage. An
                // inaccessible constructor or one that throws surfaces as a
                // ReflectiveOperationException below.
                Constructor<?> constructor = taskClass.getDeclaredConstructor(AgentTaskMessage.class);
                return (AgentTask) constructor.newInstance(agentTaskMessage);
            }
            catch(ClassNotFoundException e){
                LOGGER.log(Level.SEVERE, "Agent Task class not found: {0}", className);
                throw new IllegalArgumentException("Invalid Agent Task Message: Class not found", e);
            }
            catch (ReflectiveOperationException e) {
                LOGGER.log(Level.SEVERE, "Error creating instance for Agent Task class: {0}", className);
                throw new IllegalArgumentException("Invalid Agent Task Message: Instance creation failed", e);
            }
        }
        else{
            throw new IllegalArgumentException("Invalid Agent Task Message: Task type is null", new NullPointerException("Agent Task class name is null"));
        }
    }
}
