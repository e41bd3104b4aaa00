/*
 * Holds the database name and schema version number as constants.
 */
package com.peldadex.btcomlib.models.db;

public final class AppDatabase
{
    public static final String NAME = "db4";

    public static final int VERSION = 4;
}
