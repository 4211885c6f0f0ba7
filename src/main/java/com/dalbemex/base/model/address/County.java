package com.dalbemex.base.model.address;

/**
 * A county (district) of a city; the address screens read counties as City entries.
 */
public class County {
}
