package net.torlevo.android.player.business;

public final class R {
  private R() {}

  public static final class string {
    public static final int plv_media_player_bitrate_auto = 2131689941;
    public static final int plv_media_player_bitrate_fluency = 2131689942;
    public static final int plv_media_player_bitrate_high = 2131689943;
    public static final int plv_media_player_bitrate_standard = 2131689944;
    public static final int plv_media_player_bitrate_super = 2131689945;
    public static final int plv_media_player_error_general_player_error = 2131689946;
    public static final int plv_media_player_error_get_video_json_error = 2131689947;
    public static final int plv_media_player_error_get_video_pdx_error = 2131689948;
    public static final int plv_media_player_error_get_video_token_error = 2131689949;
    public static final int plv_media_player_route_1 = 2131689950;
    public static final int plv_media_player_route_2 = 2131689951;
    public static final int plv_media_player_route_3 = 2131689952;

    private string() {}
  }
}
