/*
 * Declares a class with no fields, methods or other members.
 */
package com.obberia.cpos.widget.viewUtils;

public class GoodsViewDiifUtils {}
