// Parked from BMainJobsTest: MainActivity's first layout does not finish under Robolectric since B's book-city
// selected page draws its sections (layout loop); run it again once that is found.
    @Test
    public void userCentreOpensItsScreensAndTheVipChargeStaysUnpaid() throws Exception {
        logInAs("2");
        MainActivity home = start(MainActivity.class, new Intent());
        home.findViewById(R.id.linearLayout_mine).performClick();
        settle();
        View page = home.getSupportFragmentManager().findFragmentByTag("4").getView();
        waitFor(() -> AppRunner.visibleTexts(home).contains("豆豆ID：2"));
        assertTrue(AppRunner.visibleTexts(home).toString(), AppRunner.visibleTexts(home).contains("豆豆ID：2"));

        page.findViewById(R.id.circleImageView_headPic).performClick();
        assertTitle(UserPersonalInfoActivity.class, next(home), "个人资料");
        page.findViewById(R.id.imageView_msg).performClick();
        assertTitle(UserMessageActivity.class, next(home), "消息");

        // VIP charge: paying needs WeChat, which this phone lacks, so nothing is bought
        page.findViewById(R.id.relativeLayout_vipCharge).performClick();
        UserVipChargeActivity vip = start(UserVipChargeActivity.class, next(home));
        vip.findViewById(R.id.textView_pay).performClick();
        assertEquals("您的手机未安装微信,请下载后再试", ShadowToast.getTextOfLatestToast());

        // more services, by their place in the grid: download centre, reading preference, help and feedback
        RecyclerView services = page.findViewById(R.id.recyclerView_moreServices);
        Class<?>[] screens = {UserDownLoadCenterActivity.class, UserReadPreferenceActivity.class, UserHelpFeedbackActivity.class};
        int[] places = {1, 2, 5};
        for (int i = 0; i < places.length; i++) {
            services.findViewHolderForAdapterPosition(places[i]).itemView.performClick();
            assertEquals(screens[i].getName(), next(home).getComponent().getClassName());
        }
    }
