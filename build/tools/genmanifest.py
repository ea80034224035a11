#!/usr/bin/env python3
"""Writes src/main/AndroidManifest.xml: every built activity (dev tool, rerunnable); the sources that
pom.xml excludes are left out."""
import os, re, glob
EXTRA = '''        <provider
            android:name="cn.com.talrenor.lib_utils.utils.ESFileProvider"
            android:authorities="cn.com.talrenor.esplatform.fileProvider"
            android:exported="false"
            android:grantUriPermissions="true">
            <meta-data
                android:name="android.support.FILE_PROVIDER_PATHS"
                android:resource="@xml/file_paths" />
        </provider>
'''
ROOT = os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
SRC = [ROOT + '/src/main/java'] + glob.glob(ROOT + '/stubs/*/java')
pom = open(ROOT + '/pom.xml').read()
excl = set(re.findall(r'<exclude>([^<]+\.java)</exclude>', pom.split('maven-compiler-plugin')[1].split('</plugin>')[0])) if 'maven-compiler-plugin' in pom else set()
classes = {}
for d in SRC:
    for r, _, fs in os.walk(d):
        for f in fs:
            if not f.endswith('.java'): continue
            p = os.path.join(r, f)
            rel = os.path.relpath(p, d)
            if rel in excl: continue
            s = open(p, encoding='utf-8', errors='replace').read()
            pm = re.search(r'^package\s+([\w.]+);', s, re.M)
            m = re.search(r'(?:public\s+)?(abstract\s+)?class\s+' + re.escape(f[:-5]) + r'\b(?:<[^{]*?>)?\s+extends\s+([\w.]+)', s)
            if pm and m:
                classes[pm.group(1) + '.' + f[:-5]] = (m.group(2).split('.')[-1], bool(m.group(1)))
base = {'Activity', 'AppCompatActivity', 'FragmentActivity', 'ListActivity', 'PreferenceActivity', 'TabActivity'}
by_simple = {}
for fq, v in classes.items(): by_simple.setdefault(fq.split('.')[-1], []).append(fq)
def is_act(fq, seen=()):
    sup = classes[fq][0]
    if sup in base: return True
    for c in by_simple.get(sup, []):
        if c not in seen and is_act(c, seen + (fq,)): return True
    return False
acts = sorted(fq for fq, (s, ab) in classes.items() if not ab and is_act(fq))
LAUNCH = 'cn.com.talrenor.esplatform.activity.ESSplashActivity'
out = []
for a in acts:
    if a == LAUNCH:
        out.append('        <activity android:name="%s" android:exported="true">\n            <intent-filter>\n                <action android:name="android.intent.action.MAIN" />\n                <category android:name="android.intent.category.LAUNCHER" />\n            </intent-filter>\n        </activity>\n' % a)
    else:
        out.append('        <activity android:name="%s" />\n' % a)
perms = ['INTERNET', 'ACCESS_NETWORK_STATE', 'ACCESS_WIFI_STATE', 'CAMERA', 'RECORD_AUDIO', 'READ_EXTERNAL_STORAGE',
         'WRITE_EXTERNAL_STORAGE', 'CALL_PHONE', 'ACCESS_COARSE_LOCATION', 'ACCESS_FINE_LOCATION', 'VIBRATE']
xml = '''<?xml version="1.0" encoding="utf-8"?>
<manifest xmlns:android="http://schemas.android.com/apk/res/android"
    package="cn.com.talrenor.esplatform"
    android:versionCode="18"
    android:versionName="00.00.18">

    <uses-sdk android:minSdkVersion="19" android:targetSdkVersion="34" />

%s
    <application
        android:name="cn.com.talrenor.lib_utils.base.ESApplication"
        android:allowBackup="false"
        android:icon="@mipmap/ic_launcher"
        android:label="@string/app_name"
        android:theme="@style/AppTheme">
%s%s    </application>
</manifest>
''' % (''.join('    <uses-permission android:name="android.permission.%s" />\n' % p for p in perms), ''.join(out),
       EXTRA)
open(ROOT + '/src/main/AndroidManifest.xml', 'w').write(xml)
print(len(acts), 'activities')
