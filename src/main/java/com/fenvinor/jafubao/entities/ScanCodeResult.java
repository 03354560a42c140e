package com.fenvinor.jafubao.entities;

import java.io.Serializable;

/**
 * Type of a field in PointsTransferActivity meant for a scanned transfer code; the scan check
 * (app=apiepay&act=out_check) is parsed as {@link SimpleResult}, and nothing reads this class.
 */
public class ScanCodeResult implements Serializable {
}
