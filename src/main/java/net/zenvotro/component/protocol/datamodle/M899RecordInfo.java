package net.zenvotro.component.protocol.datamodle;

/**
 * The record that protocol 899 uploads with its file, sent under the "record" key.
 */
public class M899RecordInfo {

    /**
     * There is no setter, so recordInfo is null in every instance.
     */
    private String recordInfo;

    public String getRecordInfo() {
        return recordInfo;
    }
}
