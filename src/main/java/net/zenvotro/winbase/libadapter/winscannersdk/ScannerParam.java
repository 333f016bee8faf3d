/*
 * Serializable set of scanner options: allowed code formats and 1D/2D modes, layout and title
 * text, scan window size, light button visibility, and whether to finish on success or which
 * activity a back press returns to; callers set the public fields directly.
 */
package net.zenvotro.winbase.libadapter.winscannersdk;

import java.io.Serializable;
import java.util.ArrayList;

public class ScannerParam implements Serializable {

    private static final long serialVersionUID = 1L;

    public ArrayList<String> formats; // 支持的格式

    public int scanner_layout_id; // 布局ID

    public boolean scan1Dim;       // 是否支持1位码扫描

    public boolean scanQR;         // 是否支持2位码扫描

    public boolean finishWhenSuccess; // 扫描成功处理完成后是否finish扫描Activity

    public String backCls;         // 点击返回键时，返回的Activity的名字

    public boolean showLightButton; // 是否显示灯模式按钮 

    public String titleBar;         // 标题 

    public String tipMsg;          // 提示信息 

    public int width;              // 扫描窗口的宽度

    public int height;             // 扫描窗口的高度

}
