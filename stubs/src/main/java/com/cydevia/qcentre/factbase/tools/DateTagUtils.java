/*
 * Stands in for the QCentre factbase library, which is the maker's own and not available;
 * written from its callers in svndepend, with only the members they use.
 */
package com.cydevia.qcentre.factbase.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date tags for factbases.
 */
public class DateTagUtils {

    private DateTagUtils() {
    }

    /**
     * Today's date as "yyyyMMdd", e.g. "20240131": no '_' or '.', so it fits in file names.
     */
    public static String todayTag() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }
}
