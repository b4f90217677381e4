package welritec.baseService;

import welritec.service.ThirdPlat.WthirdGP;

public class ConfigService {
    private static GDThirdPlatService thirdPlatform;

    // The channel of this build: one WthirdGP, created on first use and handed out every time.
    public static synchronized GDThirdPlatService getThirdPlatform() {
        if (thirdPlatform == null) {
            thirdPlatform = new WthirdGP();
        }
        return thirdPlatform;
    }
}
