package cn.fenririo.common;

import cn.welmefen.control.WebActivity;

/**
 * Declared so the manifest lookups in FenriRioSdkManger can resolve this class.
 */
public class FenriRioWebActivity extends WebActivity {
}
