// Stands in for the AI scale SDK's detected hand box (no field of it is read).
package com.minevo.wmpos.bean;

public class HandBox {
}
