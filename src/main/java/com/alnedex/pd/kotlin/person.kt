/*
 * Stores a name, set to a fixed string in init, and prints a greeting with it.
 */
package com.alnedex.pd.kotlin

class person(name:String){
    private var name:String;

    init{
        this.name = name;
        this.name = "haha";
    }

  internal fun sayHello(){
        System.out.print("hello " + name);
    }
}
