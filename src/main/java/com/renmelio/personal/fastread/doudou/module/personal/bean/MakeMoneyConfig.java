package com.renmelio.personal.fastread.doudou.module.personal.bean;

/** Make-money module switch (app/task/isopen): is_open 1 shows the module. */
public class MakeMoneyConfig {
    public int is_open;
}
