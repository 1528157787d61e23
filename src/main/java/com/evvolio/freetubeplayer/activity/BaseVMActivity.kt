/*
 * Base activity that creates the subclass's view binding in onCreate, sets its root as content
 * view, then calls initView once binding is assigned.
 */
package com.evvolio.freetubeplayer.activity

import android.os.Bundle
import androidx.viewbinding.ViewBinding

/**
 * 帶VBinding的Activity
 */
abstract class BaseVMActivity<B : ViewBinding>: BaseActivity() {
    lateinit var binding: B
    
    abstract fun getViewBinding(): B
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = getViewBinding()
        setContentView(binding.root)
        
        initView()
    }
    
    abstract fun initView()
}
