package com.prirodor.swing;

import java.math.BigDecimal;

import javax.swing.SpinnerNumberModel;

/**
 * A spinner model of BigDecimal values, stepping by a BigDecimal within optional bounds.
 */
public class SpinnerBigDecimalModel
extends SpinnerNumberModel
{
	public SpinnerBigDecimalModel()
	{
		this(BigDecimal.ZERO, null, null, BigDecimal.ONE);
	}

	public SpinnerBigDecimalModel(BigDecimal value, Comparable minimum, Comparable maximum, BigDecimal stepSize)
	{
		super(value, minimum, maximum, stepSize);
	}

	/**
	 * Null tells the spinner there is no value beyond a bound; value and step must be BigDecimal
	 * for the casts.
	 */
	private Object step(int direction)
	{
		BigDecimal value = (BigDecimal)getValue();
		BigDecimal step = (BigDecimal)getStepSize();
		// BigDecimal arithmetic stays exact, e.g. 0.1 plus 0.2 gives 0.3.
		BigDecimal next = direction > 0 ? value.add(step) : value.subtract(step);
		if ((getMaximum() != null && ((Comparable)getMaximum()).compareTo(next) < 0) ||
			(getMinimum() != null && ((Comparable)getMinimum()).compareTo(next) > 0))
		{
			return null;
		}
		return next;
	}

	public Object getNextValue()
	{
		return step(1);
	}

	public Object getPreviousValue()
	{
		return step(-1);
	}

	/**
	 * Sets the value; a number of another class is taken as a BigDecimal of its text.
	 */
	public void setValue(Object value)
	{
		if (value instanceof Number && !(value instanceof BigDecimal))
		{
			// Going through the text keeps a Double 0.1 as 0.1 instead of its binary expansion.
			value = new BigDecimal(value.toString());
		}
		super.setValue(value);
	}
}
