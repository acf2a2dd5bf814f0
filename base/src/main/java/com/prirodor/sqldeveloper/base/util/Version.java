package com.prirodor.sqldeveloper.base.util;

/**
 * The version of the program: major, minor and micro numbers.
 */
public class Version
{
    private final int _major;
    private final int _minor;
    private final int _micro;

    /**
     * The numbers are stored as given, with no range check.
     */
    public Version(int major, int minor, int micro)
    {
        _major = major;
        _minor = minor;
        _micro = micro;
    }

    public int getMajor()
    {
        return _major;
    }

    public int getMinor()
    {
        return _minor;
    }

    public int getMicro()
    {
        return _micro;
    }

    /**
     * Dotted form with no padding: 2, 0, 11 gives "2.0.11".
     */
    public String toString()
    {
        return _major + "." + _minor + "." + _micro;
    }
}
