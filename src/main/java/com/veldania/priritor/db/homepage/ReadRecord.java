package com.veldania.priritor.db.homepage;

/**
 * Whether a user has read a list item: a read flag of "1" means read.
 */
public class ReadRecord {

    private final String readFlag;

    /**
     * The flag is kept as given, null included; nothing here checks its value.
     */
    public ReadRecord(String readFlag) {
        this.readFlag = readFlag;
    }

    public String getReadFlag() {
        return readFlag;
    }
}
