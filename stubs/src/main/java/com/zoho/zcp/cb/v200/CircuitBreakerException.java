// Stand-in for the maker's com.zoho.zcp.cb.v200.CircuitBreakerException (not on Maven Central):
// thrown when a circuit breaker is open and the guarded call is not made.
package com.zoho.zcp.cb.v200;

public class CircuitBreakerException extends RuntimeException
{
	public CircuitBreakerException(String message)
	{
		super(message);
	}
}
