package cn.com.talrenor.lib_utils.bean;

/**
 * Per-row state of the older circle list adapters.
 */
public class TestCircleState {
}
