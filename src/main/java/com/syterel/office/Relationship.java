package com.syterel.office;

/**
 * A package relationship: its Id, its Type URI and the Target it points to.
 */
public class Relationship
{
	private final String id;
	private final String type;
	private final String target;

	public Relationship(String id, String type, String target)
	{
		this.id = id;
		this.type = type;
		this.target = target;
	}

	public String getId()
	{
		return id;
	}

	public String getType()
	{
		return type;
	}

	public String getTarget()
	{
		return target;
	}
}
