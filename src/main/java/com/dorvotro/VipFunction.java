package com.dorvotro;

/**
 * Features that can be gated behind VIP; VipManager starts with VipFuncs_unknown.
 */
public enum VipFunction {
    VipFuncs_unknown,

    VipFuncs_sync,
    VipFuncs_autosync,
    VipFuncs_autobackup,

    VipFuncs_importsms,

    VipFuncs_skinsetting,

    VipFuncs_folderlock,
    VipFuncs_changepassword,

    VipFuncs_exporttxt
}
