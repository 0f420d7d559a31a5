/*
 * Declares an empty public class with no fields or methods.
 */
package com.zoho.accounts;

public class TagUtil
{
}
