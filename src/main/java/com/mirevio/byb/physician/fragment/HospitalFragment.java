package com.mirevio.byb.physician.fragment;

/**
 * Empty class with no members, not derived from any fragment type.
 */
public class HospitalFragment {
}
