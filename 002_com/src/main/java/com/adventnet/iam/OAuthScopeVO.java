/*
 * Holds one OAuth scope: its name, its allowed operations, its exposed type and its client scope
 * type, all marked for wire encoding under short field names. The map constructor and the
 * four-argument constructor route their values through a column map into initialize, which reads
 * the same four keys back into the fields, so the map and the fields agree. The typed constructors
 * build that map themselves before calling initialize.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * {@code OAuthScopeVO} This class is used to store the oauth scopes details
 * </p>
 */
@IAM2ProtoAnnotations.WireObject
public class OAuthScopeVO extends VO
{
    @IAM2ProtoAnnotations.WireField(name = "S_N", number = 1)
    private String scopeName;

    @IAM2ProtoAnnotations.WireField(name = "A_O", number = 2)
    private String allowedOperations;

    @IAM2ProtoAnnotations.WireField(name = "S_E_T", number = 3)
    private AccountsConstants.ScopeExposedType scopeExposedType;

    @IAM2ProtoAnnotations.WireField(name = "C_S_T", number = 4)
    private int clientScopeType = -1;

    /**
     * These column keys are read by initialize and written by the typed constructors; each equals
     * the WireField name of its field.
     */
    public static final String SCOPE_NAME = "S_N";
    public static final String ALLOWED_OPERATIONS = "A_O";
    public static final String SCOPE_EXPOSED_TYPE = "S_E_T";
    public static final String CLIENT_SCOPE_TYPE = "C_S_T";

    public OAuthScopeVO() 
    {

    }

    public OAuthScopeVO(Map<String, Object> columnValue)
    {
        super(columnValue);
        initialize(columnValue);
    }

    public OAuthScopeVO(String scopeName, String allowedOperations, int scopeExposedType)
    {
        // The -1 passed here is the same value the client scope type field starts with.
        this(scopeName, allowedOperations, scopeExposedType, -1);
    }

    public OAuthScopeVO(String scopeName, String allowedOperations, int scopeExposedType, int clientScopeType)
    {
        // This replaces any existing map with a fresh one that holds only these four entries and
        // then hands it to initialize. The exposed type goes in as an int and is turned into the
        // enum there.
        data = new HashMap<>();
        data.put(SCOPE_NAME, scopeName);
        data.put(ALLOWED_OPERATIONS, allowedOperations);
        data.put(SCOPE_EXPOSED_TYPE, scopeExposedType);
        data.put(CLIENT_SCOPE_TYPE, clientScopeType);

        initialize(data);
    }

    @Override
    public void initialize(Map<String, Object> columnValue) 
    {
        super.initialize(columnValue);
        this.scopeName = (String) columnValue.get(SCOPE_NAME);
        this.allowedOperations = (String) columnValue.get(ALLOWED_OPERATIONS);
        this.scopeExposedType = AccountsConstants.ScopeExposedType.getScopeExposedType(getIntValue(columnValue.get(SCOPE_EXPOSED_TYPE)));
        // The field's current value is passed as the third argument to getInteger. From either
        // constructor that value is -1, since field initializers run before the constructor body.
        this.clientScopeType = getInteger(columnValue, CLIENT_SCOPE_TYPE, clientScopeType);
    }

    /**
     * This method getScopeName
     * @return String scopeName
     */
    public String getScopeName()
    {
        return scopeName;
    }

    /**
     * This method getAllowedOperations
     * @return String allowedOperations
     */
    public String getAllowedOperations()
    {
        return allowedOperations;
    }

    public AccountsConstants.ScopeExposedType getScopeExposedTypeEnum() 
	{
		return this.scopeExposedType;
	}

    public int getClientScopeType()
    {
        return clientScopeType;
    }
}
