/*
 * Builds preference keys by putting a namespace prefix, read from a string resource, in front of
 * fixed suffixes.
 */
package com.drarelin.business.common.prefs.base;

import com.common.res.base.R;
import com.drarelin.business.utils.ResourceUtils;

public class PrefsKeys {

    /**
     * Read once when the class is initialized, so every key below shares the same prefix.
     */
    private static final String namespacePrefix = ResourceUtils.getString(R.string.sp_namespace_prefix);

    // h5模块存储的key
    public final static String h5Module = namespacePrefix +  "h5_module";

    // 社区模块存储的key
    public final static String communityModule = namespacePrefix +  "community_module";

    // 养生模块存储的key
    public final static String fitnessModule = namespacePrefix + "fitness_module";
}
