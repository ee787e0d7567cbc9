/*
 * Turns an experience count given as a decimal string into a level from 0 to 15, the points still
 * needed for the next level, and a background drawable; a further helper picks a drawable from a
 * sex string. getLevel and getNextLevelNeedExp repeat the same threshold list, 20, 50, 100 up to
 * 1,000,000, so the two must be changed together.
 */
package com.alleto.haoyue.common;

import com.alleto.haoyue.R;

public class getLevelUtil {

	public static int  getLevel(String experience){
    	// An empty string counts as 0 experience; any other non-numeric text makes
    	// Integer.parseInt throw NumberFormatException.
    	int myExp = experience.equals("")?0:Integer.parseInt(experience);

    	// Each step tests strictly below the next threshold: 150 is not below 100 but is below
    	// 200, giving level 3; 1,000,000 or more gives 15.
    	return	
    			myExp<	20?0:
    			(myExp<	  50?1:
    			(myExp<	100?2:
    			(myExp<	200?3:
    			(myExp<	500?4:
    			(myExp<1000?5:
    			(myExp<2000?6:
    			(myExp<4000?7:
    			(myExp<8000?8:
    			(myExp<20000?9:
    			(myExp<50000?10:
    			(myExp<100000?11:
    			(myExp<200000?12:
    			(myExp<500000?13:
    			(myExp<1000000?14:15	
    					
    	  ))))))))))))));
        
    	
    	
    }
	public static int  getNextLevelNeedExp(String experience){
    	// Unlike getLevel there is no empty-string check, so "" throws NumberFormatException here.
    	int myExp = Integer.parseInt(experience);

    	// Returns the next threshold minus the experience, e.g. 150 gives 200 - 150 = 50; at
    	// 1,000,000 or more it returns 0.
    	return	
    			myExp<	20?		(	20	-myExp):
    			(myExp<	  50?	( 50	-myExp):
    			(myExp<	100?	( 100	-myExp):
    			(myExp<	200?	( 200	-myExp):
    			(myExp<	500?	( 500	-myExp):
    			(myExp<1000?	(1000	-myExp):
    			(myExp<2000?	(2000	-myExp):
    			(myExp<4000?	(4000	-myExp):
    			(myExp<8000?	(8000	-myExp):
    			(myExp<20000?	(20000	-myExp):
    			(myExp<50000?	( 50000	-myExp):
    			(myExp<100000?	(100000	-myExp):
    			(myExp<200000?	(200000	-myExp):
    			(myExp<500000?	( 500000-myExp):
    			(myExp<1000000?	(1000000-myExp):	0
    					
    	  ))))))))))))));
        
    	
    	
    }
	public static int getColor(String experience) {
    	int myExp = Integer.parseInt(experience);

        // Bounds are inclusive: 500 still gets bg_level_5, 20000 gets bg_level_10, and anything
        // above 20000 gets bg_level_15.
        return myExp<=500?R.drawable.bg_level_5:
        			(myExp<=20000?R.drawable.bg_level_10:R.drawable.bg_level_15	);
    			
    	
    	
    }
	public static int getColorBySex(String sex) {
        // An empty string is read as "女"; only exactly "男" gives bg_sex_man, and every other value
        // gives bg_sex_girl.
        return (sex.equals("")?"女":sex).equals("男")?R.drawable.bg_sex_man:R.drawable.bg_sex_girl;	
    			
    	
    	
    }

}
