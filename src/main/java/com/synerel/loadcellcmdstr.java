/*
 * Builds the byte commands sent to a weighing board and looks up scale range settings. Each getter
 * turns a stored template String into bytes with the platform default charset, stores the array in
 * the shared field cmdstr and returns it. Some getters then overwrite fixed byte positions with a
 * flag digit or with formatted numbers. Two lookups give a maximum range and the increment and
 * minimum tare that go with an index.
 */
package com.synerel;

public class loadcellcmdstr {
	
	/**
	 * Every getter reassigns this field, so it holds only the array built last. getBytes makes a
	 * new array on each call, so an array returned earlier is not changed by a later call.
	 */
	byte[] cmdstr;
	
	/**
	 * Entries are selected by the index constants below, so the order of entries must match those
	 * constants.
	 */
	String[] cal_cmdstr = { "", 	//ENTERCALCMDIDX
													"", 	//SETCALPARACMDIDX0
												  "", 	//SETCALPARACMDIDX1
												  "", 	//SETCALPARACMDIDX2
												  "", 	//SETCALPARACMDIDX3
												  "", 	//SETCALPARACMDIDX4
												  "",		//SETCALPARACMDIDX5
												  "",		//SETCALPARACMDIDX6
												  "", 	//READZEROCMDIDX
												  "", 	//READSPANCMDIDX
												  "", 	//SAVEPARACMDIDX
											  	  "" 		//ABORTCALCMDIDX
	};
	
	String p_readcalpara_cmdstr = "";

  final int ENTERCALCMDIDX=0;  
  final int SETCALPARACMDIDX0=1;
  final int SETCALPARACMDIDX1=2;
  final int SETCALPARACMDIDX2=3;
  final int SETCALPARACMDIDX3=4;
  final int SETCALPARACMDIDX4=5;
  final int SETCALPARACMDIDX5=6;
  final int SETCALPARACMDIDX6=7;
  final int READZEROCMDIDX=8;
  final int READSPANCMDIDX=9;
  final int SAVEPARACMDIDX=10;
  final int ABORTCALCMDIDX=11;
	
  /**
   * The index must be in 0..11; anything else throws ArrayIndexOutOfBoundsException.
   */
  public byte[] Get_cal_cmdstr(int index)
  {
  	cmdstr = cal_cmdstr[index].getBytes();
  	return cmdstr;
  }
  
	/**
	 * This method has the same name as the field above, which Java allows because fields and
	 * methods are looked up separately.
	 */
	public byte[] p_readcalpara_cmdstr()
  {
  	cmdstr = p_readcalpara_cmdstr.getBytes();
  	return cmdstr;
  }
	
	
	public byte[] Get_opencash_cmdstr()
  {
  	cmdstr = opencash_cmdstr.getBytes();
  	return cmdstr;
  }
	
	public byte[] Get_setprice_cmdstr()
  {
  	cmdstr = setprice_cmdstr.getBytes();
  	return cmdstr;
  }
	
  /**
   * The first four bytes of the formatted price replace bytes 12..15 of the template. The template
   * needs at least 16 bytes and the formatted text at least 4, or the copy throws
   * ArrayIndexOutOfBoundsException.
   */
  public byte[] Get_setpricetare_cmdstr(int price,int flag)
  {
  	int idx;
  	
  	cmdstr = setpricetare_cmdstr.getBytes();
  	byte[] tmp=String.format("",price).getBytes();
  	for(idx=0;idx<4;idx++)
  		cmdstr[idx+12]=tmp[idx];
  	return cmdstr;
  }
  
	public byte[] Get_zero_cmdstr()
  {
  	cmdstr = zero_cmdstr.getBytes();
  	return cmdstr;
  }
	
	public byte[] Get_tare_cmdstr()
  {
  	cmdstr = tare_cmdstr.getBytes();
  	return cmdstr;
  }
	
	public byte[] Get_reqweighttare_cmdstr()
  {
  	cmdstr = reqweighttare_cmdstr.getBytes();
  	return cmdstr;
  }
	
	public byte[] Get_stopweightsend_cmdstr()
  {
  	cmdstr = stopweightsend_cmdstr.getBytes();
  	return cmdstr;
  }
	
	/**
	 * A flag of 1 writes '1' (49) at byte 5; any other value writes '0' (48).
	 */
	public byte[] Get_expand_cmdstr(int flag)
  {
  	cmdstr = expand_cmdstr.getBytes();
  	if(flag==1)
  		cmdstr[5]=49;
  	else
  		cmdstr[5]=48;
  	return cmdstr;
  }
	
	public byte[] Get_filter_cmdstr()
  {
  	cmdstr = filter_cmdstr.getBytes();
  	return cmdstr;
  }
	
	public byte[] Get_querystatus_cmdstr()
  {
  	cmdstr = querystatus_cmdstr.getBytes();
  	return cmdstr;
  }
	
	public byte[] Get_downloadfw_cmdstr()
  {
  	cmdstr = downloadfw_cmdstr.getBytes();
  	return cmdstr;
  }
	
	public byte[] Get_uploadfw_cmdstr()
  {
  	cmdstr = uploadfw_cmdstr.getBytes();
  	return cmdstr;
  }	
	
	/**
	 * The offsets and lengths give the byte ranges rewritten below: the max creep shift fills
	 * bytes 5..9 and the balance point fills bytes 11..13.
	 */
	final int MAXCREEPSHIFT_OFFSET=5;
  final int MAXCREEPSHIFT_LEN=5;
  final int BALANCE_POINT_OFFSET=11;
  final int BALANCE_POINT_LEN=3;
	
  public byte[] Get_creep_cmdstr(int flag)
  {
  	cmdstr = creep_cmdstr.getBytes();
  	if(flag==1)
  		cmdstr[5]=49;
  	else
  		cmdstr[5]=48;
  	return cmdstr;
  }  
  
  /**
   * The first 5 formatted bytes of maxcreepshift go to 5..9 and the first 3 of balancepoint go to
   * 11..13. Shorter text or a template under 14 bytes throws ArrayIndexOutOfBoundsException.
   */
  public byte[] Get_setcreep_para_cmdstr(int maxcreepshift,int balancepoint)
  {
  	int idx;
  	
  	cmdstr = setcreep_para_cmdstr.getBytes();
  	byte[] data=String.format("",maxcreepshift).getBytes();
  	for(idx=0;idx<MAXCREEPSHIFT_LEN;idx++)
  	{
  		cmdstr[idx+MAXCREEPSHIFT_OFFSET]=data[idx];
  	}
  	byte[] data1=String.format("",balancepoint).getBytes();
  	for(idx=0;idx<BALANCE_POINT_LEN;idx++)
  	{
  		cmdstr[idx+BALANCE_POINT_OFFSET]=data1[idx];
  	} 		
  	return cmdstr;
  }   
	
  public byte[] Get_calswitch_cmdstr()
  {
  	cmdstr = calswitch_cmdstr.getBytes();
  	return cmdstr;
  }
	
  public byte[] Get_restart_adboard_cmdstr()
  {
  	cmdstr = restart_adboard_cmdstr.getBytes();
  	return cmdstr;
  }
  
  public byte[] Get_getcputemp_cmdstr()
  {
  	cmdstr = getcputemp_cmdstr.getBytes();
  	return cmdstr;
  } 
  
  public byte[] Get_tcc_cmdstr(int flag)
  {
  	cmdstr = tcc_cmdstr.getBytes();
  	if(flag==1)
  		cmdstr[5]=49;
  	else
  		cmdstr[5]=48;
  	return cmdstr;
  } 
  
  
	final int ENLARGEBY10RANGE=6;
  /**
   * data needs at least 9 values, read as three triples. Triple idx starts 19 bytes further on and
   * fills 5 bytes at 5, 5 at 11 and 6 at 17. For idx=1 that is bytes 24..28, 30..34 and 36..41,
   * and for idx=2 the last field ends at byte 60, so the template needs at least 61 bytes.
   */
  public byte[] Get_settcc_para_cmdstr(int[] data)
  {
  	int idx,idx1;
  	
  	cmdstr = settcc_para_cmdstr.getBytes();
  	for(idx=0;idx<3;idx++)
  	{
	  	byte[] tmp=String.format("",data[idx*3+0]).getBytes();
	  	for(idx1=0;idx1<5;idx1++)
	  	{
	  		cmdstr[5+idx1+19*idx]=tmp[idx1];
	  	}
	  	tmp=String.format("",data[idx*3+1]).getBytes();
	  	for(idx1=0;idx1<5;idx1++)
	  	{
	  		cmdstr[11+idx1+19*idx]=tmp[idx1];
	  	}
  		tmp=String.format("",data[idx*3+2]).getBytes();
	  	for(idx1=0;idx1<6;idx1++)
	  	{
	  		cmdstr[17+idx1+19*idx]=tmp[idx1];
	  	}  		
  	}
  	return cmdstr;
  }
  
  public byte[] Get_gettcc_para_cmdstr()
  {
  	cmdstr = gettcc_para_cmdstr.getBytes();
  	return cmdstr;
  } 
  
  public byte[] Get_readsealstatus_cmdstr()
  {
  	cmdstr = readsealstatus_cmdstr.getBytes();
  	return cmdstr;
  } 
  
  public byte[] Get_clearsealstatus_cmdstr()
  {
  	cmdstr = clearsealstatus_cmdstr.getBytes();
  	return cmdstr;
  } 
  
	public byte[] Get_readaccele_data_cmdstr()
  {
  	cmdstr = readaccele_data_cmdstr.getBytes();
  	return cmdstr;
  } 
  
	public byte[] Get_readaccele_caldata_cmdstr()
  {
  	cmdstr = readaccele_caldata_cmdstr.getBytes();
  	return cmdstr;
  } 
  
	public byte[] Get_getfwver_cmdstr()
  {
  	cmdstr = getfwver_cmdstr.getBytes();
  	return cmdstr;
  }   
	 
	int[] weightmaxrange={};
	
  /**
   * A negative or too-large index returns 0 instead of throwing.
   */
  public int Get_weightmaxrange(int index)
  {
  	if(index>=0)
  	{
  		if(index<weightmaxrange.length)
  			return weightmaxrange[index];
  	}
  	return 0;
  }
  
  //根據前面一截的滿量程範圍,設增量(最小刻度)和最小扣重(最小去皮)
  public void Get_weightincrement(int index,int[] WeightIncrement)
  {
  	// The caller's array needs at least two slots. Both are cleared first, so an index outside
  	// 0..6 leaves {0,0}, and indexes 2..6 set only slot 0. For example, index 1 gives {5,10} and
  	// index 4 gives {20,0}.
  	WeightIncrement[0]=0;
  	WeightIncrement[1]=0;
  	
  	switch(index)
  	{
  		case 0 :
      			WeightIncrement[0]=2;	
      			WeightIncrement[1]=5;
      		break;
      	case 1 :
      			WeightIncrement[0]=5;
      			WeightIncrement[1]=10;
      		break;
      	case 2:
      	    WeightIncrement[0]=5;
      		break;
      	case 3:
      	    WeightIncrement[0]=10;
      		break;
        case 4:
            WeightIncrement[0]=20;
          break;
        case 5:
            WeightIncrement[0]=50;
          break;
        case 6:
            WeightIncrement[0]=100;
          break;  
  	}
  	}  
  
  public byte[] Get_read_sn_cmdstr()
  {
  	 cmdstr = read_sn_cmdstr.getBytes();
  	 return cmdstr;
  }
  
  /**
   * Bytes 0..19 of sn replace bytes 5..24 of the template, so sn needs at least 20 bytes.
   */
  public byte[] Get_write_sn_cmdstr(byte[] sn)
  {
  	int idx;
  	
   	cmdstr = write_sn_cmdstr.getBytes();
   	for(idx=0;idx<20;idx++)
   	{
   		cmdstr[idx+5]=sn[idx];
   	}
   	return cmdstr;
  }

	/**
	 * These templates are declared after the methods but are set by field initializers when the
	 * object is built, before any getter can run.
	 */
	String opencash_cmdstr="";	
	String setprice_cmdstr="";
	String setpricetare_cmdstr="";
	String zero_cmdstr="";
	String tare_cmdstr="";
	String reqweighttare_cmdstr="";
	String stopweightsend_cmdstr="";
	String expand_cmdstr="";
	String filter_cmdstr="";
	String querystatus_cmdstr="";
	String downloadfw_cmdstr="";
	String uploadfw_cmdstr="";
	String creep_cmdstr="";
	String setcreep_para_cmdstr="";
	String calswitch_cmdstr="";
	String restart_adboard_cmdstr="";
	String getcputemp_cmdstr="";
	String tcc_cmdstr="";
	String settcc_para_cmdstr="";
	String gettcc_para_cmdstr="";
	String readsealstatus_cmdstr="";
	String clearsealstatus_cmdstr="";
	String readaccele_data_cmdstr="";
	String readaccele_caldata_cmdstr="";
	String getfwver_cmdstr="";
	String read_sn_cmdstr="";
	String write_sn_cmdstr="";  
}
