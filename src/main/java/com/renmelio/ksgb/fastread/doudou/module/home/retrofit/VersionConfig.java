package com.renmelio.ksgb.fastread.doudou.module.home.retrofit;

public class VersionConfig {
}
