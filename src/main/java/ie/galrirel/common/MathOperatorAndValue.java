package ie.galrirel.common;

import java.math.BigDecimal;

/**
 * A comparison operator with the value it compares against, e.g. "greater than 100".
 */
public class MathOperatorAndValue
{
	private final MathOperator operator;
	private final BigDecimal value;

	public MathOperatorAndValue(MathOperator operator, BigDecimal value)
	{
		this.operator = operator;
		this.value = value;
	}

	public MathOperator getOperator()
	{
		return operator;
	}

	public BigDecimal getValue()
	{
		return value;
	}
}
