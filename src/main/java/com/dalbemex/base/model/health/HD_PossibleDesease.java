/*
 * Public fields with no accessors; id starts null and rate starts 0.
 */
package com.dalbemex.base.model.health;

public class HD_PossibleDesease
{
	/**
	 * 病的id
	 */
	public String id;

	/**
	 * 病的名称
	 */
	public String name = "";

	/**
	 * 可能性
	 */
	public int rate = 0;
}
