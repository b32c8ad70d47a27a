// Stand-in for the Rongta scale PLU SDK (com.rt.plu).
package com.rt.plu.enumrate;

public enum ProtTypeEnum {
    Prot_Rongta1,
    Prot_Rongta2
}
