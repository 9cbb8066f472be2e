package net.ellazo;

/**
 * 基础接口
 */
public interface ApiModel {
}
