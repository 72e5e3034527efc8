package com.valrafen.sz.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DocUtil {

	/**
	 * 功能：根据key列表对doc列表进行排序
	 * @param docList Doc列表
	 * @param key 关键字列表
	 * @param desc 为false时按降序排列，为true时按升序排列
	 * @return
	 */
	public static List multisort(List docList,String[] key,boolean desc){
		try{
			//以关键字的值为key的HashMap临时对象
			HashMap tempdoc=new HashMap(docList.size());
			for(int i=0;i<docList.size();i++){
				//得到一条doc数据的key值（连接所有关键字值,数字补足50位，前补0）
				String value="";
				for(int j=0;j<key.length;j++){
					String valuelit=((Doc)docList.get(i)).get(key[j]);
					//值是数字时先加10的15次方，再前补0，防止负数排序不正确
					if(StringUtil.isNum(valuelit)){
						// Adding 10^15 keeps negatives down to -10^15 positive, so padded strings
						// sort in numeric order.
						valuelit=StringUtil.addzero(Long.parseLong(valuelit)+1000000000000000L, 50);
					}
					value+=valuelit;
				}
				// The row's index, after a separator below every character, keeps rows with equal
				// keys apart without changing the order of different keys.
				tempdoc.put(value+"\u0000"+StringUtil.addzero(i, 10),(Doc)docList.get(i));
			}
			//以关键字的值为key排序
			Object[] keyset=tempdoc.keySet().toArray();
			String[] keys=new String[keyset.length];
			for(int i=0;i<keyset.length;i++){
				keys[i]=(String)keyset[i];
			}
			Arrays.sort(keys);
			//新列表
			List newDocList=new ArrayList();
			// Note the inverted flag: desc=false gives descending order and desc=true ascending.
			if(!desc){
				for(int i=0;i<keys.length;i++){
					//按照降序
					newDocList.add(tempdoc.get(keys[keys.length-i-1]));
				}
			}else{
				for(int i=0;i<keys.length;i++){
					//按照升序
					newDocList.add(tempdoc.get(keys[i]));
				}
			}
			return newDocList;
		}catch(Exception e){
			e.printStackTrace();
		}
		// null is returned on any failure, for example a non-Doc element.
		return null;
	}
	
	public static void main(String[] args) {
		Doc doc1=new Doc();
		doc1.putIn("flag1",1);
		doc1.putIn("flag2",3);
		Doc doc2=new Doc();
		doc2.putIn("flag1",2);
		doc2.putIn("flag2",1);
		Doc doc3=new Doc();
		doc3.putIn("flag1",3);
		doc3.putIn("flag2",2);
		
		List oldList=new ArrayList();
		oldList.add(doc1);
		oldList.add(doc2);
		oldList.add(doc3);
		
		String[] keyword={"flag1"};
		List newList1=multisort(oldList,keyword,true);
		List newList2=multisort(oldList,keyword,false);
		System.out.println(newList1+"\n"+newList2);
	}
}
