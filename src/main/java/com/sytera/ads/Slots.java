/*
 * Gson fills slots from the JSON's "slots" array and leaves it null when that array is absent.
 */
package com.sytera.ads;

/**
 * The adverts JSON: {"slots":[...]}.
 */
public class Slots {

    public Slot[] slots;
}
